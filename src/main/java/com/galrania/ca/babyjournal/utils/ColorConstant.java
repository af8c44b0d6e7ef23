/*
 * Groups the app's colours as opaque ARGB ints, produced by Color.argb with alpha 255, for fonts,
 * graph lines, graph tick marks and grid lines, the navigation bar, table borders and diaper
 * colours. As interface fields they are implicitly public static final. Several names share one
 * value, so changing one leaves its twins unchanged.
 */
package com.galrania.ca.babyjournal.utils;

import android.graphics.Color;

/**
 * define the Color used in application
 */

public interface ColorConstant {

	/**
	 * 0 is ARGB 0x00000000: alpha 0, so this colour is fully transparent, unlike the other
	 * entries.
	 */
	int DIAPER_COLOR_CLEAR = 0;
	int LIGHTBROWNFONTCOLOR = Color.argb(255, 107, 85, 46);
	int ORANGEFONTCOLOR = Color.argb(255, 255, 110, 0);
	int DARKGRAYFONTCOLOR = Color.argb(255, 84, 87, 93);
	int LIGHTGRAYFONTCOLOR = Color.argb(255, 192, 192, 192);
	/**
	 * Same value as LIGHTBLUENAVIGATIONBARCOLOR.
	 */
	int LIGHTBLUEFONTCOLOR = Color.argb(255, 68, 181, 236);
	int DARKBLUEFONTCOLOR = Color.argb(255, 11, 79, 123);
	int WHITEFONTCOLOR = Color.argb(255, 255, 255, 255);
	int GREENFONTCOLOR = Color.argb(255, 53, 173, 50);
	int YELLOWFONTCOLOR = Color.argb(255, 214, 159, 12);
	int DARKYELLOWFONTCOLOR = Color.argb(255, 209, 134, 17);
	int TURQUOISEFONTCOLOR = Color.argb(255, 41, 196, 252);
	int BLACKFONTCOLOR = Color.argb(255, 0, 0, 0);
	
	// Graph colors
	int ORANGEGRAPHLINECOLOR = Color.argb(255, 243, 162, 21);
	int GREENGRAPHLINECOLOR = Color.argb(255, 95, 194, 95);
	int YELLOWGRAPHLINECOLOR = Color.argb(255, 217, 169, 43);
	int BLUEGRAPHLINECOLOR = Color.argb(255, 42, 130, 183);
	/**
	 * Same value as WHITEFONTCOLOR.
	 */
	int WHITEGRAPHLINECOLOR = Color.argb(255, 255, 255, 255);

	int SNAPSHOTFEEDINGGRAPHTICMARKCOLOR = Color.argb(255, 173, 142, 87);
	int SNAPSHOTFEEDINGGRAPHGRIDLINECOLOR = Color.argb(255, 204, 167, 102);
	int SNAPSHOTSLEEPINGGRAPHTICKMARKCOLOR = Color.argb(255, 113, 117, 125);
	int SNAPSHOTSLEEPINGGRAPHGRIDLINECOLOR = Color.argb(255, 152, 154, 157);
	int LIGHTBLUENAVIGATIONBARCOLOR = Color.argb(255, 68, 181, 236);
	int TABLECELLBORDERCOLOR = Color.argb(255, 165, 208, 225);

	// Colors for the diaper entry view

	int DIAPER_COLOR_BLACK = Color.argb(255, 0, 0, 0);
	/**
	 * DIAPER_COLOR_BLACK, just above, has the same value as BLACKFONTCOLOR.
	 */
	int DIAPER_COLOR_GREENISHBLACK = Color.argb(255, 12, 52, 0);
	int DIAPER_COLOR_DARKBROWN = Color.argb(255, 62, 39, 13);
	int DIAPER_COLOR_REDSTREAKED = Color.argb(255, 134, 0, 0);
	int DIAPER_COLOR_BROWN = Color.argb(255, 113, 74, 31);
	int DIAPER_COLOR_GREENISHBROWN = Color.argb(255, 71, 76, 1);
	int DIAPER_COLOR_DARKGREEN = Color.argb(255, 11, 55, 0);
	int DIAPER_COLOR_BRIGHTGREEN = Color.argb(255, 48, 157, 0);
	int DIAPER_COLOR_PINKISHRED = Color.argb(255, 169, 47, 0);
	int DIAPER_COLOR_YELLOW = Color.argb(255, 166, 170, 0);
	int DIAPER_COLOR_TAN = Color.argb(255, 172, 150, 82);

}

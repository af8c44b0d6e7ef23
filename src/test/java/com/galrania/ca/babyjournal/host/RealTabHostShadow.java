package com.galrania.ca.babyjournal.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host part: lets the framework's own TabHost run instead of Robolectric's fake tabs. */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {
}

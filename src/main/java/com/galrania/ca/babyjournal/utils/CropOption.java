package com.galrania.ca.babyjournal.utils;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * An app offered for cropping an image: title, icon and launch intent
 *
 */

public class CropOption {
    public CharSequence title;
    public Drawable icon;
    public Intent appIntent;
}

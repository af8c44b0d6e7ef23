/*
 * Declares an Activity subclass that adds no members or behaviour.
 */
package com.galrania.ca.babyjournal.activity.profile;

import android.app.Activity;

public class ProfilePhotoEntryActivity extends Activity {}

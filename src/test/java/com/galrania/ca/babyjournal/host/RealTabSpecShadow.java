package com.galrania.ca.babyjournal.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Host part: lets the framework's own TabHost.TabSpec build tab indicators and contents. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpecShadow {
}

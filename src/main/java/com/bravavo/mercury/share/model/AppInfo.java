/*
 * Plain value object for one entry in the share target list; all fields are final and set only
 * through the constructor.
 */
package com.bravavo.mercury.share.model;

import android.graphics.drawable.Drawable;

/**
 * One activity that can take the share intent: icon and label for the list, package and class to
 * start it.
 */
public class AppInfo {

    public final Drawable icon;
    public final CharSequence label;
    public final String packageName;
    public final String className;

    public AppInfo(Drawable icon, CharSequence label, String packageName, String className) {
        this.icon = icon;
        this.label = label;
        this.packageName = packageName;
        this.className = className;
    }
}

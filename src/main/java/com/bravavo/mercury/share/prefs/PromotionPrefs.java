/*
 * Singleton wrapper over the "promotion" preferences file, which holds one toggle. setToggle
 * writes it through PreferenceStore and isEnabled reads it back.
 */
package com.bravavo.mercury.share.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PromotionPrefs extends PreferenceStore {

    private static PromotionPrefs instance;

    private SharedPreferences prefs;

    private PromotionPrefs(Context context) {
        prefs = context.getSharedPreferences("promotion", Context.MODE_PRIVATE);
    }

    public static PromotionPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new PromotionPrefs(context);
        }
        return instance;
    }

    private boolean isToggleOn() {
        // The default is true, so the promotion counts as enabled until setToggle(false) has been
        // stored.
        return prefs.getBoolean("key:toggle", true);
    }

    @Override
    protected SharedPreferences getPreferences() {
        return prefs;
    }

    public void setToggle(boolean flag) {
        putBoolean("key:toggle", flag);
    }

    public boolean isEnabled() {
        return isToggleOn();
    }

}

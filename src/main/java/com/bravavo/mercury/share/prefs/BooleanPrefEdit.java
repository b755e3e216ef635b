/*
 * Holds one boolean key and value, and writes them into a SharedPreferences editor when
 * PreferenceStore.applyEdit runs this edit.
 */
package com.bravavo.mercury.share.prefs;

import android.content.SharedPreferences;

class BooleanPrefEdit implements PrefEditor {

    final PreferenceStore owner;
    final String key;
    final boolean value;

    BooleanPrefEdit(PreferenceStore owner, String key, boolean value) {
        this.owner = owner;
        this.key = key;
        this.value = value;
    }

    @Override
    public void edit(SharedPreferences.Editor editor) {
        editor.putBoolean(key, value);
    }

}

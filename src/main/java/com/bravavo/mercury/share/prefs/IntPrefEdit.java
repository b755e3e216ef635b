/*
 * Holds one int key and value, and writes them into a SharedPreferences editor when
 * PreferenceStore.applyEdit runs this edit.
 */
package com.bravavo.mercury.share.prefs;

import android.content.SharedPreferences;

class IntPrefEdit implements PrefEditor {

    final PreferenceStore owner;
    final String key;
    final int value;

    IntPrefEdit(PreferenceStore owner, String key, int value) {
        this.owner = owner;
        this.key = key;
        this.value = value;
    }

    @Override
    public void edit(SharedPreferences.Editor editor) {
        editor.putInt(key, value);
    }

}

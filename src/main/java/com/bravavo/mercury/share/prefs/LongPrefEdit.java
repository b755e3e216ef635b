/*
 * Holds one long key and value, and writes them into a SharedPreferences editor when
 * PreferenceStore.applyEdit runs this edit.
 */
package com.bravavo.mercury.share.prefs;

import android.content.SharedPreferences;

class LongPrefEdit implements PrefEditor {

    final PreferenceStore owner;
    final String key;
    final long value;

    LongPrefEdit(PreferenceStore owner, String key, long value) {
        this.owner = owner;
        this.key = key;
        this.value = value;
    }

    @Override
    public void edit(SharedPreferences.Editor editor) {
        editor.putLong(key, value);
    }

}

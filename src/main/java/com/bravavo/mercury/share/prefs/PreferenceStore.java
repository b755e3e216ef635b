/*
 * Base class for preference stores. Each put helper wraps a key and value in a typed PrefEditor,
 * and applyEdit writes it through the subclass's SharedPreferences. Every put opens its own editor
 * and calls apply(), so consecutive puts are separate edits rather than one batch.
 */
package com.bravavo.mercury.share.prefs;

import android.content.SharedPreferences;

abstract class PreferenceStore {

    private void applyEdit(PrefEditor prefEditor) {
        SharedPreferences prefs = getPreferences();
        // Subclasses must return a non-null object; a null fails here with this message instead of
        // failing later on edit().
        if (prefs == null) {
            throw new NullPointerException("getSharedPreferences() must return a valid object");
        }
        SharedPreferences.Editor editor = prefs.edit();
        prefEditor.edit(editor);
        editor.apply();
    }

    protected abstract SharedPreferences getPreferences();

    protected void putInt(String key, int val) {
        applyEdit(new IntPrefEdit(this, key, val));
    }

    protected void putLong(String key, long val) {
        applyEdit(new LongPrefEdit(this, key, val));
    }

    protected void putBoolean(String key, boolean val) {
        applyEdit(new BooleanPrefEdit(this, key, val));
    }

}

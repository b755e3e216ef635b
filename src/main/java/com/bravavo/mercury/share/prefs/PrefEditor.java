/*
 * One deferred write that applyEdit applies to a fresh editor before calling apply().
 */
package com.bravavo.mercury.share.prefs;

import android.content.SharedPreferences;

interface PrefEditor {

    void edit(SharedPreferences.Editor editor);

}

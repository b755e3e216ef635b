/*
 * Decides when to show a feedback dialog from a counter and a cancel flag kept in the "feedback"
 * preferences file. shouldShowFeedback first resets both whenever the stored version code differs
 * from the hard-coded 4. It then returns true only while the counter equals exactly 2 and the
 * dialog was not canceled. incrementCounter and cancelDialog are the calls that move that state,
 * and every write goes through PreferenceStore's put helpers.
 */
package com.bravavo.mercury.share.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class FeedbackPrefs extends PreferenceStore {

    private static FeedbackPrefs instance;

    private SharedPreferences prefs;

    private FeedbackPrefs(Context context) {
        prefs = context.getSharedPreferences("feedback", Context.MODE_PRIVATE);
    }

    public static FeedbackPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new FeedbackPrefs(context);
        }
        return instance;
    }

    private void setCounter(long count) {
        putLong("key:counter", count);
    }

    private void setDialogCanceled(boolean flag) {
        putBoolean("key:dialog_canceled", flag);
    }

    private long getCounter() {
        return prefs.getLong("key:counter", 0);
    }

    private boolean isVersionOutdated() {
        int oldCode = prefs.getInt("key:version_code", 0);
        int newCode = 4;
        return newCode != oldCode;
    }

    private void saveVersion() {
        putInt("key:version_code", 4);
    }

    private boolean isDialogCanceled() {
        return prefs.getBoolean("key:dialog_canceled", false);
    }

    @Override
    protected SharedPreferences getPreferences() {
        return prefs;
    }

    public boolean shouldShowFeedback() {
        long counter = getCounter();
        // A stored version other than the current one resets the feedback state
        if (isVersionOutdated()) {
            counter = 0;
            setCounter(counter);
            setDialogCanceled(false);
            saveVersion();
        }

        // This is an exact match, so after a third incrementCounter the counter is 3 and this
        // stays false until the next version reset. Example: a fresh install has stored version 0,
        // so the first call resets and returns false; after two increments it returns true unless
        // cancelDialog ran.
        return counter == 2 && !isDialogCanceled();
    }

    public void incrementCounter() {
        // apply() updates the in-memory preferences at once, so a read right after this sees the
        // new count.
        setCounter(getCounter() + 1);
    }

    public void cancelDialog() {
        setDialogCanceled(true);
    }

}

/*
 * Shows a new FeedbackDialogFragment on the settings fragment's FragmentManager under the tag
 * "tag:feedback_dialog" when the preference is clicked. Returning true marks the click as handled.
 */
package com.bravavo.mercury.share.ui;

import android.preference.Preference;

class FeedbackClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment settingsFragment;

    FeedbackClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        FeedbackDialogFragment.newInstance().show(settingsFragment.getFragmentManager(), "tag:feedback_dialog");
        return true;
    }
}

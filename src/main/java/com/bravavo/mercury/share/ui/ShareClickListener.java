/*
 * Opens a send intent with promotion text and account data when a settings preference is clicked,
 * starting it from the settings fragment.
 */
package com.bravavo.mercury.share.ui;

import android.content.Intent;
import android.preference.Preference;
import android.support.v4.app.FragmentActivity;

import com.bravavo.mercury.share.ShareIntents;
import com.bravavo.mercury.share.api.ShareHelper;
import com.bravavo.mshare.R;

class ShareClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment settingsFragment;

    ShareClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        FragmentActivity activity = settingsFragment.getActivity();
        Intent intent = ShareIntents.createShareIntent(activity);
        // The action is set to ACTION_SEND whatever the created intent carried.
        intent.setAction(Intent.ACTION_SEND);
        // The text is the promotion string, one space, then the app URL from ShareHelper.
        intent.putExtra(Intent.EXTRA_TEXT, settingsFragment.getString(R.string.text_promotion) + " " + ShareHelper.getAppUrl());
        intent.putExtra("extra:accounts", ShareHelper.getSupportedAccounts(activity));
        intent.putExtra("extra:from_mercury", true);
        settingsFragment.startActivity(intent);
        // Returning true marks the preference click as consumed.
        return true;
    }
}

/*
 * Builds the settings screen from the settings XML resource and wires the rating preference to the
 * feedback dialog and the sharing preference to the share intent. It also shows a fixed version
 * string. Like SectionFragment, it reports page start and end to MLAnalytics on resume and pause.
 */
package com.bravavo.mercury.share.ui;

import android.os.Bundle;

import com.bravavo.mshare.R;
import com.dalvomex.MLAnalytics;
import com.github.machinarius.preferencefragment.PreferenceFragment;

public class SettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.settings);

        // findPreference returns null for a key missing from the XML, so these keys must match it.
        findPreference("pref_rating").setOnPreferenceClickListener(new FeedbackClickListener(this));
        findPreference("pref_sharing").setOnPreferenceClickListener(new ShareClickListener(this));
        
        findPreference("pref_version").setSummary("1.5.0 build 4");
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	MLAnalytics.onPause(getActivity());
    	MLAnalytics.onPageEnd(getClass().getName().split("\\.")[getClass().getName().split("\\.").length-1]);
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	MLAnalytics.onResume(getActivity());
    	MLAnalytics.onPageStart(getClass().getName().split("\\.")[getClass().getName().split("\\.").length-1]);
    }
}

package com.bravavo.mercury.share.ui;

import android.os.Bundle;
import android.support.v4.e.a_2;

import com.bravavo.mshare.R;
import com.dalvomex.MLAnalytics;

public class SettingsFragment extends a_2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        a(R.xml.settings);

        a("pref_rating").setOnPreferenceClickListener(new FeedbackClickListener(this));
        a("pref_sharing").setOnPreferenceClickListener(new ShareClickListener(this));
        
        // The version text is fixed here, not read from the package, so it must be edited along
        // with each release.
        a("pref_version").setSummary("1.5.0 build 4");
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	MLAnalytics.onPause(getActivity());
    	// The page name is the simple class name, e.g. "SettingsFragment", and matches
    	// onPageStart.
    	MLAnalytics.onPageEnd(getClass().getName().split("\\.")[getClass().getName().split("\\.").length-1]);
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	MLAnalytics.onResume(getActivity());
    	MLAnalytics.onPageStart(getClass().getName().split("\\.")[getClass().getName().split("\\.").length-1]);
    }
}

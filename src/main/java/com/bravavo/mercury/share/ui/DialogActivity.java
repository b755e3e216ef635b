/*
 * Shows one dialog fragment chosen by the launch component name and finishes itself when there is
 * nothing to show. onCreate applies the orientation helper before showDialog. showDialog returns
 * early if a "tag:dialog" fragment already exists, so recreation does not show a second copy. The
 * chooser entry needs ACTION_CHOOSER and a non-null EXTRA_INTENT, while the process entry shows
 * ProcessDialogFragment with the launch extras.
 */
package com.bravavo.mercury.share.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.bravavo.mercury.share.util.ShareUtils;
import com.dalvomex.MLAnalytics;

public class DialogActivity extends AppCompatActivity {

	private void showDialog() {
		FragmentManager fm = getSupportFragmentManager();
		if (fm.findFragmentByTag("tag:dialog") != null) {
			return;
		}
		
		Intent intent = getIntent();
		String name = getIntent().getComponent().getClassName();
		switch (name) {
		case "com.bravavo.mercury.share.ChooserActivity":
			if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
				String title = intent.getStringExtra(Intent.EXTRA_TITLE);
				Intent chosen = intent.getParcelableExtra(Intent.EXTRA_INTENT);
				if (chosen != null) {
					final AppChooserDialogFragment fragment = AppChooserDialogFragment.newInstance(title, chosen);
					fragment.show(fm, "tag:dialog");
					return;
				}
			}
			// A chooser launch with another action or no EXTRA_INTENT leaves the switch and
			// reaches finish() below. A component name matching neither case also gets there,
			// because the switch has no default.
			break;
		case "com.bravavo.mercury.share.ProcessActivity":
			final ProcessDialogFragment fragment = ProcessDialogFragment.newInstance(intent.getExtras());
			fragment.show(fm, "tag:dialog");
			return;
		}
		
		// Nothing to show for this component
		finish();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareUtils.setOrientationFromRotation(this);
        showDialog();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MLAnalytics.onPause(this);
        String[] nameParts = getClass().getName().split("\\.");
        String pageName = nameParts[nameParts.length - 1];
        MLAnalytics.onPageEnd(pageName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MLAnalytics.onResume(this);
        String[] nameParts = getClass().getName().split("\\.");
        String pageName = nameParts[nameParts.length - 1];
        MLAnalytics.onPageStart(pageName);
    }
}

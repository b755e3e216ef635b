/*
 * Click listener that finishes the ComponentActivity given to its constructor whenever its view is
 * clicked.
 */
package com.bravavo.mercury.share.ui;

import android.view.View;

class ActivityFinishClickListener implements View.OnClickListener {
	final ComponentActivity activity;

	ActivityFinishClickListener(ComponentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

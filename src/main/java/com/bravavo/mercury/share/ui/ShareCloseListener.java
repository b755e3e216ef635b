/*
 * Handles the toolbar's navigation tap: lets ShareFragment store unsent text through confirmExit,
 * then finishes the activity whatever that returned.
 */
package com.bravavo.mercury.share.ui;

import android.view.View;

class ShareCloseListener implements View.OnClickListener {

	final ShareActivity activity;
	
	ShareCloseListener(ShareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.confirmExit();
		activity.finish();
	}
}

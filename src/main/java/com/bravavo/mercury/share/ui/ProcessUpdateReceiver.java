/*
 * Forwards each received local broadcast to the progress dialog; matching the run is left to the
 * dialog.
 */
package com.bravavo.mercury.share.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ProcessUpdateReceiver extends BroadcastReceiver {
	final ProcessDialogFragment dialog;

	ProcessUpdateReceiver(ProcessDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		dialog.onProcessUpdate(intent);
	}

}

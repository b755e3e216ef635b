/*
 * Closes the progress dialog when its button is clicked, which leads to the dialog's onDismiss
 * cleanup.
 */
package com.bravavo.mercury.share.ui;

import android.view.View;
import android.view.View.OnClickListener;

class DismissListener implements OnClickListener {
	final ProcessDialogFragment dialog;

	DismissListener(ProcessDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}

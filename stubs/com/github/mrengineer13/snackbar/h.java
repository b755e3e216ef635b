// Stub: obfuscated name of the SnackBar library's SnackBar.Builder, hands on to com.github.mrengineer13.snackbar.SnackBar.Builder
package com.github.mrengineer13.snackbar;

import android.app.Activity;

public class h extends SnackBar.Builder {

	public h(Activity activity) {
		super(activity);
	}

	public h a(int messageRes) {
		withMessageId(messageRes);
		return this;
	}

	public h a(Short duration) {
		withDuration(duration);
		return this;
	}

	public SnackBar a() {
		return show();
	}
}

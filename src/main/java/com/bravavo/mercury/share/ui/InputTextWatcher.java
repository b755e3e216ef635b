/*
 * Keeps the character count in step with the share text as the user types.
 */
package com.bravavo.mercury.share.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands every change of the share text to the fragment's character counter.
 */
class InputTextWatcher implements TextWatcher {

	final ShareFragment fragment;

	InputTextWatcher(ShareFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every edit and passes the whole current text, not just the change.
		fragment.charCounter.setText(s);
	}
}

/*
 * Opens the account picker from the compose screen, passing the current selection as
 * "arg:accounts". ShareFragment.onActivityResult reads the picked accounts back under the same
 * request code 1.
 */
package com.bravavo.mercury.share.ui;

import android.content.Intent;
import android.view.View;

import com.bravavo.mercury.share.ShareIntents;

class SelectAccountClickListener implements View.OnClickListener {

	final ShareFragment fragment;
	
	SelectAccountClickListener(ShareFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		final Intent intent = ShareIntents.createSelectAccountIntent(fragment.getActivity());
		intent.putExtra("arg:accounts", fragment.accounts);
		fragment.startActivityForResult(intent, 1);
	}
}

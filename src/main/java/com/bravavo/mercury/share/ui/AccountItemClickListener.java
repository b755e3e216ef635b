/*
 * Opens the authorization screen for the account type tapped in the add-account list. The result
 * comes back to AddAccountFragment.onActivityResult under request code 1, which finishes the host
 * activity on RESULT_OK.
 */
package com.bravavo.mercury.share.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bravavo.mercury.share.adapter.AccountTypeAdapter;
import com.bravavo.mercury.share.model.AccountManager;
import com.bravavo.mercury.share.model.ShareService;

class AccountItemClickListener implements AdapterView.OnItemClickListener {

	final AddAccountFragment fragment;
	final AccountTypeAdapter channelAdapter;
	
	AccountItemClickListener(AddAccountFragment fragment, AccountTypeAdapter channelAdapter) {
		this.fragment = fragment;
		this.channelAdapter = channelAdapter;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the adapter's items, which AddAccountFragment filled from
		// getAccountTypes, so each row maps to one ShareService value.
		final ShareService channel = channelAdapter.getItem(position);
		final Intent intent = AccountManager.getInstance(fragment.getActivity()).getAuthActivityIntent(channel);
		fragment.startActivityForResult(intent, 1);
	}
}

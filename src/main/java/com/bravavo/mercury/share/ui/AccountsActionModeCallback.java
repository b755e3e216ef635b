/*
 * Drives the contextual action bar for managing accounts in AccountsFragment. Creating the mode
 * sets the title and inflates the delete menu, and a delete click calls back into the fragment's
 * deleteSelected. Destroying the mode posts BooleanValue(false) on the default EventBus and
 * unchecks the list. It relies on the fragment's package-private fields.
 */
package com.bravavo.mercury.share.ui;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import de.greenrobot.event.EventBus;

import com.bravavo.mercury.share.value.BooleanValue;
import com.bravavo.mshare.R;

class AccountsActionModeCallback implements ActionMode.Callback {
	final AccountsFragment fragment;

	AccountsActionModeCallback(AccountsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// Clearing the field lets the fragment treat the mode as inactive, so the next item click
		// starts a fresh mode.
		fragment.actionMode = null;
		EventBus.getDefault().post(new BooleanValue(false));
		fragment.accountList.clearChoices();
		fragment.accountList.requestLayout();
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		mode.setTitle(R.string.manage_accounts_title);
		mode.getMenuInflater().inflate(R.menu.fragment_accounts_action_mode, menu);
		return true;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case R.id.action_delete: {
			fragment.deleteSelected();
			handled = true;
			break;
		}
		}
		return handled;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Returning false reports that the menu was left unchanged.
		return false;
	}
}

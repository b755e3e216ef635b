package com.bravavo.mercury.share.ui;

import android.support.v7.b.a_2;
import android.support.v7.b.b_2;
import android.view.Menu;
import android.view.MenuItem;

import a.a.a.c_2;

import com.bravavo.mercury.share.value.BooleanValue;
import com.bravavo.mshare.R;

/**
 * Drives the manage-mode action bar and writes the fragment's actionMode and accountList directly.
 */
class AccountsActionModeCallback implements b_2 {
	final AccountsFragment fragment;

	AccountsActionModeCallback(AccountsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(a_2 mode) {
		// Clearing actionMode makes isActionModeActive false, so the next row click starts a new
		// mode. Choices are cleared and the list relaid out so no row stays checked.
		fragment.actionMode = null;
		c_2.a().c(new BooleanValue(false));
		fragment.accountList.clearChoices();
		fragment.accountList.requestLayout();
	}

	@Override
	public boolean a(a_2 mode, Menu menu) {
		mode.a(R.string.manage_accounts_title);
		mode.a().inflate(R.menu.fragment_accounts_action_mode, menu);
		return true;
	}

	@Override
	public boolean a(a_2 mode, MenuItem item) {
		boolean handled = false;
		// Only action_delete is handled; any other item returns false.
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
	public boolean b(a_2 mode, Menu menu) {
		return false;
	}
}

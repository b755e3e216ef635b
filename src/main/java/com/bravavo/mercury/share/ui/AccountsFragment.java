/*
 * Lists the stored accounts in one of two modes read from arg:type. In TYPE_MANAGE, checking items
 * opens a delete action mode through AccountsActionModeCallback. In TYPE_SELECT, an options-menu
 * button returns the checked accounts to the calling activity as its result. onViewCreated builds
 * the list from an AccountAdapter wrapped in AddAccountWrapperAdapter, and onResume reloads
 * accounts from AccountManager. On first creation in select mode, onResume also pre-checks the
 * accounts passed in arg:accounts. A BooleanValue is posted on the default EventBus when the
 * action mode starts or ends, and a PlaceholderValue received while resumed opens the add-account
 * screen.
 */
package com.bravavo.mercury.share.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import de.greenrobot.event.EventBus;

import com.bravavo.mercury.share.ShareIntents;
import com.bravavo.mercury.share.adapter.AccountAdapter;
import com.bravavo.mercury.share.adapter.AddAccountWrapperAdapter;
import com.bravavo.mercury.share.base.BaseFragment;
import com.bravavo.mercury.share.value.BooleanValue;
import com.bravavo.mercury.share.value.PlaceholderValue;
import com.bravavo.mercury.share.util.ListViewUtil;
import com.bravavo.mercury.share.util.ShareUtils;
import com.bravavo.mercury.share.model.Account;
import com.bravavo.mercury.share.model.AccountManager;
import com.bravavo.mshare.R;
import com.dalvomex.MLAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AccountsFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	/**
	 * Key used in both the creation arguments and the saved state; MainPagerAdapter writes the
	 * literal "arg:type" itself, so the two strings must match.
	 */
	private static final String ARG_TYPE = "arg:type";
	public static final int TYPE_MANAGE = 0;
	public static final int TYPE_SELECT = 1;

	private AccountManager accountStore;

	private AccountAdapter accountAdapter;
	ListView accountList;

	private int type;

	/**
	 * Set by startActionMode and reset to null by the callback when the mode is destroyed;
	 * non-null is taken to mean the mode is showing.
	 */
	ActionMode actionMode = null;

	/**
	 * True only when created without saved state, so the selection from the arguments is applied
	 * once; later refreshes keep whatever the list has checked.
	 */
	private boolean pendingRestore = false;

	public static AccountsFragment newInstance(Bundle args) {
		AccountsFragment fragment = new AccountsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Runs on every resume and after deletions; the restore step comes after setItems so positions
	 * refer to the array just loaded.
	 */
	private void refreshAccounts() {
		Account[] accounts = accountStore.getAccounts();
		accountAdapter.setItems(Arrays.asList(accounts));

		if (type == TYPE_SELECT && pendingRestore) {
			pendingRestore = false;
			Parcelable[] parcelables = getArguments().getParcelableArray(
					"arg:accounts");
			restoreSelection(ShareUtils.toAccounts(parcelables), accounts);
		}
	}

	// Checks every listed account that is contained in the given selection
	private void restoreSelection(Account[] active, Account[] all) {
		// A null selection or account array leaves the list unchanged.
		if (active == null || all == null) {
			return;
		}
		Set<Account> set = new HashSet<Account>(Arrays.asList(active));
		int index = 0;
		for (Account account : all) {
			if (set.contains(account)) {
				accountList.setItemChecked(index, true);
			}
			index++;
		}
	}

	/**
	 * Collects checked positions in ascending order into an Account array under extra:result,
	 * returns it as RESULT_OK and closes the host activity; with nothing checked the array is
	 * empty rather than absent.
	 */
	private void confirmSelection() {
		SparseBooleanArray checked = accountList.getCheckedItemPositions();
		List<Account> result = new ArrayList<Account>();
		int top = accountList.getCount();
		for (int i = 0; i < top; i++) {
			// get(i, false) treats positions missing from the sparse array as unchecked.
			if (checked.get(i, false)) {
				Account account = accountAdapter.getItem(i);
				result.add(account);
			}
		}
		Intent data = new Intent();
		data.putExtra("extra:result",
				result.toArray(new Account[result.size()]));
		Activity host = getActivity();
		host.setResult(Activity.RESULT_OK, data);
		host.finish();
	};

	/**
	 * Relies on actionMode being reset to null in
	 * AccountsActionModeCallback.onDestroyActionMode(ActionMode).
	 */
	private void handleItemClick() {
		// The checked count is read after the click; when it drops to zero the mode is finished,
		// and its destroy callback resets actionMode.
		if (isActionModeActive()) {
			int checked = ListViewUtil.getCheckedCount(accountList);
			if (checked == 0) {
				actionMode.finish();
			}
		} else {
			startActionMode();
		}
	}

	/**
	 * One callback instance is reused for every action mode this fragment starts.
	 */
	private ActionMode.Callback actionModeCallback = new AccountsActionModeCallback(
			this);

	private void startActionMode() {
		// The cast requires the host activity to be an AppCompatActivity.
		AppCompatActivity activity = (AppCompatActivity) getActivity();
		actionMode = activity.startSupportActionMode(actionModeCallback);
		// Subscribers learn the mode is on; the callback posts false when it ends.
		EventBus.getDefault().post(new BooleanValue(true));
	}

	private boolean isActionModeActive() {
		return actionMode != null;
	}

	/**
	 * Invoked by the callback's delete item: removes each checked account from the store, reloads
	 * the list, then finishes the mode, whose destroy step clears the checks; actionMode must be
	 * non-null here.
	 */
	final void deleteSelected() {
		SparseBooleanArray checked = accountList.getCheckedItemPositions();
		int top = accountList.getCount();
		for (int i = 0; i < top; i++) {
			if (checked.get(i, false)) {
				Account account = accountAdapter.getItem(i);
				accountStore.deleteAccount(account);
			}
		}
		// Reloading only after the loop keeps each checked position pointing at the account the
		// user chose.
		refreshAccounts();
		actionMode.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		accountStore = AccountManager.getInstance(getActivity());
		// No saved state means first creation, so the initial selection still has to be applied.
		pendingRestore = savedInstanceState == null;
		// Arguments on first creation, saved state afterwards
		Bundle args = pendingRestore ? getArguments() : savedInstanceState;
		// A missing type defaults to manage mode; only select mode gets the options menu with the
		// confirm button.
		int type = args.getInt(ARG_TYPE, TYPE_MANAGE);
		if (type == TYPE_SELECT) {
			setHasOptionsMenu(true);
		}
		this.type = type;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.fragment_accounts, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createView(inflater, container, R.layout.fragment_accounts);
	}

	public void onEvent(PlaceholderValue placeholder) {
		Intent intent = ShareIntents.createAddAccountIntent(getActivity());
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Select mode ignores clicks here; the checked state is read only when the confirm button
		// is pressed.
		if (type == TYPE_MANAGE) {
			handleItemClick();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {
		// Confirms the selection in select mode; all other items are handled by the superclass.
		case R.id.action_select: {
			confirmSelection();
			handled = true;
			break;
		}

		default: {
			handled = super.onOptionsItemSelected(item);
			break;
		}
		}
		return handled;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with EventBus.getDefault().register(this) in onResume.
		EventBus.getDefault().unregister(this);
		MLAnalytics.onPause(this.getActivity());
		// The page name is the simple class name, e.g.
		// "com.bravavo.mercury.share.ui.AccountsFragment" splits down to "AccountsFragment".
		MLAnalytics.onPageEnd(this.getClass().getName().split("\\.")[this
				.getClass().getName().split("\\.").length - 1]);
	}

	@Override
	public void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
		refreshAccounts();
		// Restarts the manage action mode when items are still checked but no mode is active, so
		// the delete action stays reachable.
		if (type == TYPE_MANAGE) {
			if (!isActionModeActive()) {
				int checked = ListViewUtil.getCheckedCount(accountList);
				if (checked > 0) {
					startActionMode();
				}
			}
		}
		MLAnalytics.onResume(this.getActivity());
		MLAnalytics.onPageStart(this.getClass().getName().split("\\.")[this
				.getClass().getName().split("\\.").length - 1]);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so onCreate reads the mode from state on recreation instead of from the arguments.
		outState.putInt(ARG_TYPE, type);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// viewCreated is inherited state; the guard stops the list, adapter and listener from
		// being rebuilt when this callback runs again.
		if (!viewCreated) {
			viewCreated = true;

			accountList = (ListView) view.findViewById(R.id.list);
			accountAdapter = new AccountAdapter(getActivity());
			accountList.setAdapter(new AddAccountWrapperAdapter(accountAdapter));
			accountList.setOnItemClickListener(this);
		}
	}

}

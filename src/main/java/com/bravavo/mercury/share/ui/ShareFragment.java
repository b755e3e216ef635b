/*
 * Keeps compose state in fields that onCreate restores from the arguments or the saved state, and
 * onSaveInstanceState writes back under the same "arg:" keys, including a trigger time the
 * arguments never carry. onViewCreated wires the views once, then pushes the accounts and time
 * into them on every call. The time changes through LongValue events from the default EventBus,
 * registered between onResume and onPause; the accounts change through the picker result. send
 * validates in order, then starts the service, opening the process screen only for immediate
 * posts.
 */
package com.bravavo.mercury.share.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bravavo.mercury.share.ShareIntents;
import com.bravavo.mercury.share.base.BaseFragment;
import com.bravavo.mercury.share.value.LongValue;
import com.bravavo.mercury.share.model.Account;
import com.bravavo.mercury.share.model.CharacterCounter;
import com.bravavo.mercury.share.model.ShareData;
import com.bravavo.mercury.share.model.ShareService;
import com.bravavo.mercury.share.util.ShareMethod;
import com.bravavo.mercury.share.util.ShareUtils;
import com.bravavo.mercury.share.view.AccountsView;
import com.bravavo.mshare.R;
import com.dalvomex.MLAnalytics;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Compose screen for the text, target accounts and optional scheduled time. Sending hands the post
 * to service.ShareService.
 */
public class ShareFragment extends BaseFragment {

	private long recordId;
	private ShareData shareData;
	private String method;
	
	/**
	 * Package-private so SelectAccountClickListener can pass the current selection to the picker.
	 * It is replaced as a whole when a picker result arrives.
	 */
	Account[] accounts;
	/**
	 * Scheduled send time in milliseconds; 0 means send now.
	 */
	private long triggerAt = 0;
	
	private AccountsView accountsView;
	CharacterCounter charCounter;
	private EditText inputEdit;
	TextView timeLabel;
	
	public static ShareFragment newInstance(long recordId, ShareData shareData, ShareMethod shareFrom, Account[] accounts) {
		final ShareFragment fragment = new ShareFragment();
		final Bundle args = new Bundle();
		args.putLong("arg:id", recordId);
		args.putParcelable("arg:data", shareData);
		// The enum is stored by name and kept as a String, which startShareService passes on as
		// "extra:method".
		args.putString("arg:method", shareFrom.name());
		args.putParcelableArray("arg:accounts", accounts);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * 0 clears the schedule and the label, -1 leaves triggerAt untouched, and any other value is
	 * stored and shown formatted. Example: posting 0 from the share-now item empties the label, so
	 * TimeLabelClickListener then ignores taps.
	 */
	private void updateTime(long time) {
		if (time == 0) {
			triggerAt = time;
			timeLabel.setText(null);
			timeLabel.setBackgroundResource(0);
		} else if (time == -1) {
			// No time chosen: the menu is reset only when no time was set before
			if (triggerAt == 0) {
				final ShareActivity activity = (ShareActivity) getActivity();
				activity.getNaviMenu().resetSelection();
			}
		} else {
			triggerAt = time;
			timeLabel.setText(ShareUtils.formatDateTime(time));
			timeLabel.setBackgroundResource(R.drawable.bg_color_primary);
		}
	}
	
	private void startDetailActivity(long millis, int count) {
		startActivity(ShareIntents.createProcessIntent(getActivity(), millis, count));
	}
	
	/**
	 * id is the record id, while createdAt marks this post. The shareData field is given the
	 * current text before it is serialized to JSON for the service.
	 */
	private void startShareService(Activity activity, long id, Account[] accounts, String content, long createdAt, long triggerAt) {
		final Intent service = new Intent(activity, com.bravavo.mercury.share.service.ShareService.class);
		service.putExtra("extra:id", id);
		service.putExtra("extra:accounts", accounts);
		shareData.setContent(content);
		service.putExtra("extra:data", shareData.toJson());
		service.putExtra("extra:method", method);
		service.putExtra("extra:created_at", createdAt);
		service.putExtra("extra:trigger_at", triggerAt);
		activity.startService(service);
	}
	
	/**
	 * True only when the text has no URL and at least one selected account is a read-later
	 * service. valueOf throws if account.type matches no ShareService constant.
	 */
	private boolean checkLinkAccounts(String content, Account[] accounts) {
		List<String> links = ShareUtils.extractUrls(content);
		if (links == null || links.size() == 0) {
			for (Account account : accounts) {
				ShareService channel = ShareService.valueOf(account.type);
				if (channel.isReadLater()) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Checks run in order: no accounts, a scheduled time not in the future, blank text, text over
	 * the counter's limit, then the link rule. Each failure shows a message and returns without
	 * sending. Example: a scheduled time that has already passed when send is tapped is rejected
	 * with toast_millis_incorrect rather than sent late.
	 */
	private void send() {
		if (accounts == null || accounts.length == 0) {
			ShareUtils.showSnackbar(getActivity(), R.string.toast_account_empty);
			return;
		}
		
		if (triggerAt != 0 && triggerAt <= System.currentTimeMillis()) {
			ShareUtils.showSnackbar(getActivity(), R.string.toast_millis_incorrect);
			return;
		}
		
		final String content = inputEdit.getText().toString();
		if (ShareUtils.isBlank(content)) {
			ShareUtils.showSnackbar(getActivity(), R.string.toast_content_empty);
			return;
		}
		
		if (charCounter.isOverLimit()) {
			ShareUtils.showSnackbar(getActivity(), R.string.toast_content_too_long);
			return;
		}
		
		if (checkLinkAccounts(content, accounts)) {
			showLinkNotFoundDialog();
		} else {
			// One timestamp serves as createdAt for the service and as the millis given to the
			// process screen, so both refer to the same post.
			final long id = System.currentTimeMillis();
			startShareService(getActivity(), recordId, accounts, content, id, triggerAt);
			if (isImmediate()) {
				startDetailActivity(id, accounts.length);
			}
			
			getActivity().finish();
		}
	}
	
	private void showLinkNotFoundDialog() {
		new AlertDialog.Builder(getActivity())
			.setMessage(R.string.toast_link_not_find)
			.setPositiveButton(android.R.string.ok, null)
			.show();
	}
	
	private boolean isImmediate() {
		return triggerAt == 0;
	}
	
	/**
	 * Non-blank text goes to the service with trigger time 0. The method returns true in every
	 * case, so confirmExit callers never get a refusal.
	 */
	public boolean sendDraftOnExit() {
		final String content = inputEdit.getText().toString();
		// Non-empty text is handed to the service without accounts
		if (!ShareUtils.isBlank(content)) {
			startShareService(getActivity(), recordId, null, content, System.currentTimeMillis(), 0);
		}
		
		return true;
	}
	
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches SelectAccountClickListener. The picker's "extra:result" replaces
		// the whole selection, and both accountsView and the counter are updated so the length
		// limit follows the new accounts.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			accounts = ShareUtils.toAccounts(data.getParcelableArrayExtra("extra:result"));
			accountsView.setAccounts(accounts);
			charCounter.setAccounts(accounts);
		}
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		
		// On first creation savedInstanceState is null and the newInstance arguments are used.
		// After recreation the saved bundle is used, which also holds "arg:trigger_at".
		Bundle savedBundle = savedInstanceState;
		if (savedBundle == null) {
			savedBundle = getArguments();
		}
		recordId = savedBundle.getLong("arg:id");
		shareData = savedBundle.getParcelable("arg:data");
		method = savedBundle.getString("arg:method");
		accounts = ShareUtils.toAccounts(savedBundle.getParcelableArray("arg:accounts"));
		triggerAt = savedBundle.getLong("arg:trigger_at", 0);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.fragment_share, menu);
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return createView(inflater, container, R.layout.fragment_share);
	}
	
	/**
	 * Receives LongValue posts while the fragment is resumed, such as 0 from the share-now menu
	 * item.
	 */
	public void onEvent(LongValue value) {
		updateTime(value.millis);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_send:
			send();
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
		MLAnalytics.onPause(getActivity());
		String[] nameParts = getClass().getName().split("\\.");
		String pageName = nameParts[nameParts.length-1];
		MLAnalytics.onPageEnd(pageName);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
		MLAnalytics.onResume(getActivity());
		String[] nameParts = getClass().getName().split("\\.");
		String pageName = nameParts[nameParts.length-1];
		MLAnalytics.onPageStart(pageName);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("arg:id", recordId);
		outState.putParcelable("arg:data", shareData);
		outState.putString("arg:method", method);
		outState.putParcelableArray("arg:accounts", accounts);
		outState.putLong("arg:trigger_at", triggerAt);
	}
	
	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// viewCreated is a BaseFragment field; once it is true, the listeners, the counter and the
		// initial text are not set up again on a later view creation.
		if (!viewCreated) {
			viewCreated = true;
			
			accountsView = (AccountsView) view.findViewById(R.id.select_account_btn);
			accountsView.setOnClickListener(new SelectAccountClickListener(this));
			timeLabel = (TextView) view.findViewById(R.id.time_label);
			timeLabel.setOnClickListener(new TimeLabelClickListener(this));
			
			charCounter = new CharacterCounter();
			charCounter.setTextView((TextView) view.findViewById(R.id.count_label));
			inputEdit = (EditText) view.findViewById(R.id.input);
			// The watcher is added before setText, so the initial content also passes through it.
			inputEdit.addTextChangedListener(new InputTextWatcher(this));
			inputEdit.setText(shareData.getContent());
		}
		
		// Runs on every view creation so restored accounts and time reach the views; a triggerAt
		// of 0 clears the time label.
		accountsView.setAccounts(accounts);
		charCounter.setAccounts(accounts);
		updateTime(triggerAt);
	}
}

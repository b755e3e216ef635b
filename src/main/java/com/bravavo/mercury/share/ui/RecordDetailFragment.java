/*
 * Shows one record's accounts and the actions allowed for its section: share now, retry, edit and
 * delete. The accounts come from a cursor loader that filters by record id and by the sent flag
 * matching the section. Each action updates the content provider and the alarm scheduler, then
 * finishes the activity with a result code. RecordListFragment treats codes 200, 300, 400 and 500
 * as a signal to reload. The record's fields arrive as arguments under the same keys
 * RecordListFragment puts into the detail intent.
 */
package com.bravavo.mercury.share.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bravavo.mercury.share.ShareIntents;
import com.bravavo.mercury.share.adapter.RecordDetailAdapter;
import com.bravavo.mercury.share.model.Account;
import com.bravavo.mercury.share.model.AlarmScheduler;
import com.bravavo.mercury.share.model.ShareData;
import com.bravavo.mercury.share.model.ShareSection;
import com.bravavo.mercury.share.provider.AccountContactDetailContract;
import com.bravavo.mercury.share.provider.AccountRecordContract;
import com.bravavo.mercury.share.provider.RecordContract;
import com.bravavo.mshare.R;
import com.dalvomex.MLAnalytics;

import java.util.ArrayList;
import java.util.List;

public class RecordDetailFragment extends Fragment implements
		LoaderCallbacks<Cursor> {

	// data
	private ShareSection section;
	/**
	 * Kept as a string for provider URIs and selections; editRecord parses it back to a long.
	 */
	private String recordId;
	private ShareData recordData;
	/**
	 * For SCHEDULED records this is the trigger time, otherwise the creation time; it is used to
	 * cancel the alarm.
	 */
	private long timestamp;
	private boolean draft;

	// views
	private ListView listView;
	// adapter
	private RecordDetailAdapter adapter;

	public static RecordDetailFragment newInstance(Bundle arguments) {
		RecordDetailFragment fragment = new RecordDetailFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	/**
	 * Setting the trigger time to 0 takes the record out of the list's future-trigger query. The
	 * alarm set for the old trigger time is cancelled before a near-term one is scheduled, so the
	 * record isn't sent twice.
	 */
	private void shareNow() {
		ContentResolver resolver = getActivity().getContentResolver();
		Uri uri = RecordContract.buildUri(recordId);
		ContentValues values = new ContentValues();
		values.put("record_trigger_at", 0L);
		resolver.update(uri, values, null, null);
		AlarmScheduler scheduler = AlarmScheduler.getInstance(getActivity());
		scheduler.cancelAlarm(timestamp, uri);
		scheduler.scheduleSoon(uri);
		getActivity().setResult(200);
		getActivity().finish();
	}

	private void retry() {
		ContentResolver resolver = getActivity().getContentResolver();
		// Only this record's account rows flagged as failed are reset to unsent; rows already sent
		// are left alone.
		String selection = "record_id=? AND flag_sent=?";
		String[] selectionArgs = {
				recordId ,
				String.valueOf(AccountRecordContract.FLAG_SENT_FAILED) };
		ContentValues values = new ContentValues();
		values.put("flag_sent", AccountRecordContract.FLAG_UNSENT);
		resolver.update(AccountRecordContract.CONTENT_URI, values, selection,
				selectionArgs);
		Uri uri = RecordContract.buildUri(recordId);
		AlarmScheduler scheduler = AlarmScheduler.getInstance(getActivity());
		// A run is scheduled after the reset, so it sees the unsent rows.
		scheduler.scheduleSoon(uri);
		getActivity().setResult(300);
		getActivity().finish();
	}

	private void editRecord() {
		Intent intent = ShareIntents.createShareIntent(getActivity());
		// Request code 1 pairs with onActivityResult, which closes this screen after the editor
		// returns.
		intent.putExtra("extra:record_id", Long.parseLong(recordId));
		intent.putExtra("extra:record_data", recordData);
		startActivityForResult(intent, 1);
	}

	private void deleteRecord() {
		ContentResolver resolver = getActivity().getContentResolver();
		Uri uri = RecordContract.buildUri(recordId);
		resolver.delete(uri, null, null);
		// Only SCHEDULED records have a pending alarm to cancel, keyed by the trigger timestamp
		// held in timestamp.
		if (section == ShareSection.SCHEDULED) {
			AlarmScheduler.getInstance(getActivity()).cancelAlarm(timestamp,
					uri);
		}
		getActivity().setResult(400);
		getActivity().finish();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Maps the section to a sent flag: SCHEDULED to unsent, DONE to sent, UNFINISHED to
		// failed. Any other section returns null and creates no loader.
		int sectionCode;
		ShareSection section = ShareSection.valueOf(args
				.getString("arg:section"));
		switch (section) {
		case SCHEDULED:
			sectionCode = AccountRecordContract.FLAG_UNSENT;
			break;
		case DONE:
			sectionCode = AccountRecordContract.FLAG_SENT;
			break;
		case UNFINISHED:
			sectionCode = AccountRecordContract.FLAG_SENT_FAILED;
			break;
		default:
			return null;
		}
		// Argument order is record id, then flag code.
		String[] selectionArgs = {
				String.valueOf(args.getLong("arg:record_id")),
				String.valueOf(sectionCode) };
		return new CursorLoader(getActivity(),
				AccountContactDetailContract.CONTENT_URI, null, null,
				selectionArgs, null);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Clears the accounts so the adapter drops rows backed by the released cursor.
		adapter.setAccounts(null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		List<Account> accounts = new ArrayList<Account>();
		// A null or empty cursor still yields an empty array, so the adapter is always given a
		// non-null list after a load.
		if (cursor != null && cursor.moveToFirst()) {
			// Column indexes are looked up once, before the loop.
			int colIdxId = cursor.getColumnIndex("_id");
			int colIdxAccountName = cursor
					.getColumnIndex("account_name");
			int colIdxAccountType = cursor
					.getColumnIndex("account_type");
			do {
				long id = cursor.getInt(colIdxId);
				String name = cursor.getString(colIdxAccountName);
				String type = cursor.getString(colIdxAccountType);
				accounts.add(new Account(id, name, type));
			} while (cursor.moveToNext());
		}
		adapter.setAccounts(accounts.toArray(new Account[accounts.size()]));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The loader starts after onViewCreated has built the adapter, which the callbacks rely
		// on.
		LoaderManager manager = getActivity().getSupportLoaderManager();
		manager.initLoader(1, getArguments(), this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result from the editor, including a cancel, ends this screen with 500, so the list
		// reloads.
		if (requestCode == 1) {
			getActivity().setResult(500);
			getActivity().finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		Bundle args = getArguments();
		section = ShareSection.valueOf(args.getString("arg:section"));
		recordId = String.valueOf(args.getLong("arg:record_id"));
		recordData = ShareData
				.fromJson(args.getString("arg:record_data"));
		// Scheduled records key their alarm by trigger time; other sections only need the creation
		// time for display.
		timestamp = section == ShareSection.SCHEDULED ? args.getLong(
				"arg:record_trigger_at") : args.getLong(
				"arg:record_created_at");
		// Defaults to false, so UNFINISHED records without the flag get the retry menu.
		draft = args.getBoolean("arg:is_draft", false);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Each section inflates its own menu. UNFINISHED drafts offer edit and other UNFINISHED
		// records offer retry, so only actions that fit the record's state appear.
		switch (section) {
		case SCHEDULED:
			inflater.inflate(R.menu.fragment_record_detail_scheduled, menu);
			break;
		case DONE:
			inflater.inflate(R.menu.fragment_record_detail_done, menu);
			break;
		case UNFINISHED:
			inflater.inflate(
					draft ? R.menu.fragment_record_detail_unfinished_edit
							: R.menu.fragment_record_detail_unfinished_retry,
					menu);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_record_detail,
				container, false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_share_now:
			shareNow();
			break;
		case R.id.action_retry:
			retry();
			break;
		case R.id.action_edit:
			editRecord();
			break;
		case R.id.action_delete:
			deleteRecord();
			break;
		default:
			// Unknown items go to the superclass; handled ones return true after the action has
			// finished the activity.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		MLAnalytics.onPause(getActivity());
		MLAnalytics.onPageEnd(getClass().getName().split("\\.")[getClass()
				.getName().split("\\.").length - 1]);
	}

	@Override
	public void onResume() {
		super.onResume();
		MLAnalytics.onResume(getActivity());
		MLAnalytics.onPageStart(getClass().getName().split("\\.")[getClass()
				.getName().split("\\.").length - 1]);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView = (ListView) view.findViewById(R.id.list);
		adapter = new RecordDetailAdapter(getActivity());
		// Missing or unparsable record data shows empty text rather than failing.
		String text = recordData == null ? "" : recordData.getContent();
		adapter.setRecord(section, text, timestamp);
		listView.setAdapter(adapter);
	}

}

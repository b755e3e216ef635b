/*
 * Lists the records of one section, SCHEDULED, DONE or UNFINISHED, through a cursor loader.
 * Tapping a row opens the detail screen with that record's fields. While resumed,
 * RecordChangeObserver watches the account-record URI and calls reload, which forces the started
 * loader to requery. Results from the detail screen set reloadPending, and the reload then happens
 * in the following onResume.
 */
package com.bravavo.mercury.share.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.bravavo.mercury.share.ShareIntents;
import com.bravavo.mercury.share.adapter.RecordCursorAdapter;
import com.bravavo.mercury.share.model.ShareSection;
import com.bravavo.mercury.share.provider.AccountRecordContract;
import com.bravavo.mercury.share.provider.RecordContactContract;
import com.bravavo.mercury.share.provider.RecordContract;
import com.bravavo.mshare.R;
import com.dalvomex.MLAnalytics;

public class RecordListFragment extends Fragment implements
		LoaderCallbacks<Cursor>, OnItemClickListener {

	// data
	private ShareSection section;

	// views
	private ListView listView;

	// adapter
	private RecordCursorAdapter adapter;

	// observers
	private ContentObserver observer;

	// pending reload
	private boolean reloadPending = false;

	public static RecordListFragment newInstance(String section) {
		RecordListFragment fragment = new RecordListFragment();
		Bundle arguments = new Bundle();
		arguments.putString("arg:section", section);
		fragment.setArguments(arguments);
		return fragment;
	}

	/**
	 * Does nothing before the loader exists or while it is stopped. Otherwise onContentChanged
	 * makes the started loader load again and deliver through onLoadFinished.
	 */
	final void reload() {
		LoaderManager manager = getActivity().getSupportLoaderManager();
		Loader<?> loader = manager.getLoader(1);
		if (loader != null && loader.isStarted()) {
			loader.onContentChanged();
		}
	}

	private void setupEmptyView(View view) {
		TextView emptyView = (TextView) view.findViewById(R.id.empty_view);
		int drawable = 0;
		int text = 0;
		// The empty state picks a top drawable and a message per section; the list shows it when
		// the cursor has no rows.
		switch (section) {
		case SCHEDULED:
			drawable = R.drawable.ic_empty_scheduled_128dp;
			text = R.string.desc_scheduled;
			break;
		case DONE:
			drawable = R.drawable.ic_empty_done_128dp;
			text = R.string.desc_done;
			break;
		case UNFINISHED:
			drawable = R.drawable.ic_empty_unfinished_128dp;
			text = R.string.desc_unfinished;
			break;
		}
		emptyView.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
		emptyView.setText(text);
		listView.setEmptyView(emptyView);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Uri uri = null;
		String selection = null;
		String[] selectionArgs = null;
		String sortOrder = null;
		ShareSection section = ShareSection.valueOf(args
				.getString("arg:section"));
		switch (section) {
		case SCHEDULED:
			uri = RecordContract.CONTENT_URI;
			// Current time is captured when the loader is created. A reload through
			// onContentChanged reuses this cutoff instead of taking a new one.
			selection = "record_trigger_at>?";
			selectionArgs = new String[] { String.valueOf(System
					.currentTimeMillis()) };
			// Latest trigger time first.
			sortOrder = "record_trigger_at DESC";
			break;
		case DONE:
			// DONE and UNFINISHED rely on dedicated URIs rather than a selection.
			uri = RecordContactContract.DONE_URI;
			break;
		case UNFINISHED:
			uri = RecordContactContract.UNFINISHED_URI;
			break;
		default:
			return null;
		}
		return new CursorLoader(getActivity(), uri, null, selection,
				selectionArgs, sortOrder);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		adapter.swapCursor(null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		adapter.swapCursor(cursor);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LoaderManager manager = getActivity().getSupportLoaderManager();
		manager.initLoader(1, getArguments(), this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			// Only the four codes the detail screen sets trigger a reload; backing out with no
			// code set does not.
			switch (resultCode) {
			case 200:
			case 300:
			case 400:
			case 500:
				reloadPending = true;
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		section = ShareSection.valueOf(args.getString("arg:section"));
		// The Handler is created on the main thread, so observer callbacks and reload run there.
		observer = new RecordChangeObserver(this, new Handler());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.fragment_records, container, false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = ShareIntents.createRecordDetailIntent(getActivity());
		intent.putExtra("arg:section", section.name());
		// These keys are the ones RecordDetailFragment reads back from its arguments.
		intent.putExtra("arg:record_id", adapter.getRecordId(position));
		intent.putExtra("arg:record_data",
				adapter.getRecordData(position));
		intent.putExtra("arg:record_created_at",
				adapter.getCreatedAt(position));
		intent.putExtra("arg:is_draft", adapter.isDraft(position));
		// Only scheduled rows carry a trigger time. The detail screen uses it to cancel or
		// reschedule the alarm.
		if (section == ShareSection.SCHEDULED) {
			Cursor cursor = (Cursor) adapter.getItem(position);
			intent.putExtra(
					"arg:record_trigger_at",
					cursor.getLong(cursor
							.getColumnIndex("record_trigger_at")));
		}
		// Request code 1 is the one onActivityResult checks.
		startActivityForResult(intent, 1);
	}

	@Override
	public void onPause() {
		super.onPause();
		Activity activity = getActivity();
		if (activity != null) {
			// The observer is registered only between onResume and onPause, so changes made while
			// the list is hidden trigger no reload.
			activity.getContentResolver().unregisterContentObserver(observer);
		}
		MLAnalytics.onPause(getActivity());
		MLAnalytics.onPageEnd(getClass().getName().split("\\.")[getClass()
				.getName().split("\\.").length - 1]);
	}

	@Override
	public void onResume() {
		super.onResume();

		// The flag is cleared before reloading, so a single return triggers exactly one forced
		// reload.
		if (reloadPending) {
			reloadPending = false;
			reload();
		}

		Activity activity = getActivity();
		if (activity != null) {
			// Passing true also reports changes to URIs under the account-record URI.
			activity.getContentResolver().registerContentObserver(
					AccountRecordContract.CONTENT_URI, true, observer);
		}
		MLAnalytics.onResume(getActivity());
		MLAnalytics.onPageStart(getClass().getName().split("\\.")[getClass()
				.getName().split("\\.").length - 1]);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView = (ListView) view.findViewById(R.id.list);
		// Starts with no cursor; onLoadFinished supplies one once the loader started in
		// onActivityCreated delivers.
		adapter = new RecordCursorAdapter(getActivity(), null, true);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Runs after listView is assigned, because it attaches the empty view to the list.
		setupEmptyView(view);
	}

}

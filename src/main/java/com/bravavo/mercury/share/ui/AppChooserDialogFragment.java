/*
 * Shows the activities that can handle a given Intent in a dialog and, when one is picked, sends
 * the Intent to that exact component. The Intent and title travel in the arguments.
 * onActivityCreated starts loader 1 with those arguments, onCreateLoader builds an AppListLoader
 * from EXTRA_INTENT, and the results fill the AppChooserAdapter created in onViewCreated. The
 * picked activity's result, or any dismissal of the dialog, finishes the host activity.
 */
package com.bravavo.mercury.share.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bravavo.mercury.share.adapter.AppChooserAdapter;
import com.bravavo.mercury.share.model.AppInfo;
import com.bravavo.mshare.R;

import java.util.List;

public class AppChooserDialogFragment extends DialogFragment implements LoaderManager.LoaderCallbacks<List<AppInfo>>,
		AdapterView.OnItemClickListener {

	/**
	 * Request code matched in onActivityResult to pass the picked app's result back.
	 */
	private static final int REQUEST_SEND = 100;

	private Intent intent;
	private String title;
	private AppChooserAdapter appAdapter;

	public static AppChooserDialogFragment newInstance(String title,
			Intent intent) {
		AppChooserDialogFragment fragment = new AppChooserDialogFragment();
		// Theme 0 keeps the default theme for STYLE_NORMAL, which shows the title bar that
		// onViewCreated sets.
		fragment.setStyle(STYLE_NORMAL, 0);
		Bundle args = new Bundle();
		args.putString(Intent.EXTRA_TITLE, title);
		args.putParcelable(Intent.EXTRA_INTENT, intent);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Asks a started loader to query again, so each resume refreshes the list; a stopped or absent
	 * loader is left alone.
	 */
	private void refreshLoader() {
		Loader<?> loader = getActivity().getSupportLoaderManager()
				.getLoader(1);
		if (loader != null && loader.isStarted()) {
			loader.onContentChanged();
		}
	}

	@Override
	public Loader<List<AppInfo>> onCreateLoader(
			int id, Bundle args) {
		Intent intent = args.getParcelable(Intent.EXTRA_INTENT);
		return new AppListLoader(getActivity(), intent);
	}

	@Override
	public void onLoaderReset(Loader<List<AppInfo>> loader) {
		// Empties the list when the loader's data is released.
		appAdapter.setItems(null);
	}

	@Override
	public void onLoadFinished(Loader<List<AppInfo>> loader,
			List<AppInfo> data) {
		appAdapter.setItems(data);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The arguments carry EXTRA_INTENT, which onCreateLoader(int, Bundle) reads back to build
		// the loader.
		getActivity().getSupportLoaderManager().initLoader(1,
				getArguments(), this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_SEND: {
			Activity activity = getActivity();
			if (activity != null) {
				// The picked app's result code and data pass unchanged to whoever started the host
				// activity.
				activity.setResult(resultCode, data);
				activity.finish();
			}
			break;
		}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		title = args.getString(Intent.EXTRA_TITLE);
		intent = args.getParcelable(Intent.EXTRA_INTENT);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.chooser_app, container, false);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		Activity activity = getActivity();
		// getActivity is null once the fragment is detached, and finishing is skipped then.
		if (activity != null) {
			activity.finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AppInfo app = appAdapter.getItem(position);
		// Setting the class name makes the Intent explicit, so only the picked component receives
		// it; the field itself is changed, so a later pick overwrites the earlier target.
		intent.setClassName(app.packageName, app.className);
		startActivityForResult(intent, REQUEST_SEND);
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshLoader();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Dialog dialog = getDialog();
		// An empty or missing title falls back to the default chooser title.
		if (TextUtils.isEmpty(title)) {
			dialog.setTitle(R.string.app_chooser_title);
		} else {
			dialog.setTitle(title);
		}

		ListView list = (ListView) view.findViewById(R.id.list);
		appAdapter = new AppChooserAdapter(getActivity());
		list.setAdapter(appAdapter);
		list.setOnItemClickListener(this);
	}

}

/*
 * Lists the ShareService values a user can add as accounts and closes the host activity once
 * authorization succeeds. onViewCreated fills an AccountTypeAdapter from getAccountTypes and
 * attaches AccountItemClickListener, which starts the auth activity with request code 1.
 * onActivityResult finishes the activity only for that code together with RESULT_OK. onResume and
 * onPause report page start and end to MLAnalytics under the simple class name.
 */
package com.bravavo.mercury.share.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bravavo.mercury.share.adapter.AccountTypeAdapter;
import com.bravavo.mercury.share.model.ShareService;
import com.bravavo.mshare.R;
import com.dalvomex.MLAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddAccountFragment extends Fragment {

	private List<ShareService> getAccountTypes() {
		List<ShareService> types = null;
		// Tumblr is not offered on API level 10 and below
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			// Arrays.asList returns a fixed-size list whose remove throws
			// UnsupportedOperationException, so the values are copied into an ArrayList before
			// TUMBLR is dropped.
			types = new ArrayList<ShareService>(Arrays.asList(ShareService.values()));
			types.remove(ShareService.TUMBLR);
		} else {
			// On newer levels the fixed-size list is returned as it is, so it cannot grow or
			// shrink later.
			types = Arrays.asList(ShareService.values());
		}
		
		return types;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			getActivity().finish();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_account_add, container, false);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MLAnalytics.onPause(getActivity());
		// Splitting on a literal dot and keeping the last segment turns
		// "com.bravavo.mercury.share.ui.AddAccountFragment" into the page name
		// "AddAccountFragment".
		String[] nameParts = getClass().getName().split("\\.");
		String pageName = nameParts[nameParts.length-1];
		MLAnalytics.onPageEnd(pageName);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MLAnalytics.onResume(getActivity());
		String[] nameParts = getClass().getName().split("\\.");
		String pageName = nameParts[nameParts.length-1];
		MLAnalytics.onPageStart(pageName);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		final ListView listView = (ListView) view.findViewById(R.id.list);
		final AccountTypeAdapter channelAdapter = new AccountTypeAdapter(getActivity());
		channelAdapter.setItems(getAccountTypes());
		listView.setAdapter(channelAdapter);
		listView.setOnItemClickListener(new AccountItemClickListener(this, channelAdapter));
	}
}

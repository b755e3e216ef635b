/*
 * Calls reload on the record list whenever observed content changes, including changes the app
 * notifies itself.
 */
package com.bravavo.mercury.share.ui;

import android.annotation.TargetApi;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

class RecordChangeObserver extends ContentObserver {
	final RecordListFragment fragment;

	public RecordChangeObserver(RecordListFragment fragment, Handler handler) {
		super(handler);
		this.fragment = fragment;
	}

	@Override
	public boolean deliverSelfNotifications() {
		// Returning true means notifications sent with this observer as the originator still
		// trigger a reload.
		return true;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		fragment.reload();
	}

	/**
	 * The Uri overload only exists from API 16, hence the annotation; both overloads reload the
	 * whole list without inspecting the Uri.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onChange(boolean selfChange, Uri uri) {
		super.onChange(selfChange, uri);
		fragment.reload();
	}

}

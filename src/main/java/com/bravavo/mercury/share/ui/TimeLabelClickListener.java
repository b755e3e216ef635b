/*
 * Reopens the date-time picker when the time label is tapped, but only while the label shows a
 * time. ShareFragment.updateTime empties the label when no time is set.
 */
package com.bravavo.mercury.share.ui;

import android.text.TextUtils;
import android.view.View;

class TimeLabelClickListener implements View.OnClickListener {

	final ShareFragment fragment;
	
	TimeLabelClickListener(ShareFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if (!TextUtils.isEmpty(fragment.timeLabel.getText().toString())) {
			((ShareActivity) fragment.getActivity()).showDateTimePicker();
		}
	}
}

/*
 * Handles the compose screen's navigation menu. "Share now" posts LongValue(0) on the default
 * EventBus, which ShareFragment.updateTime treats as clearing the schedule. "Scheduled" opens the
 * date-time picker through the activity.
 */
package com.bravavo.mercury.share.ui;

import android.view.MenuItem;

import com.bravavo.mercury.share.value.LongValue;
import com.bravavo.mercury.share.view.NaviMenuItemListener;
import com.bravavo.mshare.R;

import de.greenrobot.event.EventBus;

class ShareMenuItemListener implements NaviMenuItemListener {

	final ShareActivity activity;
	
	ShareMenuItemListener(ShareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_share_now:
			EventBus.getDefault().post(new LongValue(0));
			break;
		case R.id.action_share_scheduled:
			activity.showDateTimePicker();
			break;
		}
	}
}

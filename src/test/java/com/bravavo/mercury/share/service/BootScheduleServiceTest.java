/*
 * Simulates a reboot: two scheduled shares are stored, every alarm is cancelled as a restart would
 * lose them, and a boot broadcast is sent. Only the future share may be re-armed, at its own time,
 * and the share whose time passed while off must have its pending link marked failed.
 */
package com.bravavo.mercury.share.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.bravavo.mercury.share.AppDriver;
import com.bravavo.mercury.share.model.ShareService;
import com.bravavo.mercury.share.provider.AccountRecordContract;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BootScheduleServiceTest {

	private AppDriver driver;

	@After
	public void tearDown() {
		driver.stop();
	}

	/**
	 * Reads the sent flag of the record's first link; with one account each record here has
	 * exactly one.
	 */
	private int flag(long recordId) {
		Cursor links = driver.app.getContentResolver().query(AccountRecordContract.CONTENT_URI, null,
				"record_id=?", new String[] { String.valueOf(recordId) }, null);
		links.moveToFirst();
		int flag = links.getInt(links.getColumnIndex("flag_sent"));
		links.close();
		return flag;
	}

	@Test
	public void bootReArmsFutureRecordsAndFailsThePendingLinksOfPastOnes() throws Exception {
		driver = new AppDriver();
		driver.addAccount(ShareService.TWITTER, "alice");
		long future = System.currentTimeMillis() + 3600000;
		driver.share("missed while off", System.currentTimeMillis() - 60000, System.currentTimeMillis());
		driver.share("still to come", future, System.currentTimeMillis());
		AlarmManager alarms = (AlarmManager) driver.app.getSystemService(Context.ALARM_SERVICE);
		// Cancelling what the shares armed means any alarm left after the broadcast was set by the
		// boot handling.
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			alarms.cancel(alarm.operation);
		}

		driver.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		driver.pump();

		List<ShadowAlarmManager.ScheduledAlarm> armed = shadowOf(alarms).getScheduledAlarms();
		assertEquals(1, armed.size());
		assertEquals(future, armed.get(0).getTriggerAtMs());
		// Records 1 and 2 are the two shares in the order made, since the database starts empty.
		assertEquals(AccountRecordContract.FLAG_SENT_FAILED, flag(1));
		assertEquals(AccountRecordContract.FLAG_UNSENT, flag(2));
	}
}

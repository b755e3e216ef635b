/*
 * Covers shares that wait: a scheduled share sits in the Scheduled list until its alarm fires,
 * then posts and notifies; records set for the same minute keep separate alarms; and a composer
 * closed without sending leaves a draft that a later edit updates in place.
 */
package com.bravavo.mercury.share.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.bravavo.mercury.share.AppDriver;
import com.bravavo.mercury.share.model.AccountManager;
import com.bravavo.mercury.share.model.ShareData;
import com.bravavo.mercury.share.model.ShareService;
import com.bravavo.mercury.share.provider.RecordContract;
import com.bravavo.mercury.share.util.ShareUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScheduleAndDraftTest {

	private AppDriver driver;

	@Before
	public void setUp() throws Exception {
		driver = new AppDriver();
		driver.addAccount(ShareService.TWITTER, "alice");
	}

	@After
	public void tearDown() {
		driver.stop();
	}

	/**
	 * A plain-text send to the composer with no accounts chosen; callers add the accounts extra
	 * when they need it.
	 */
	private Intent compose(String text) {
		return new Intent(Intent.ACTION_SEND).setClass(driver.app, ShareActivity.class).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, text);
	}

	@Test
	public void scheduledShareWaitsInTheScheduledListAndPostsWhenItsAlarmFires() throws Exception {
		driver.launch(compose("see you later").putExtra("extra:accounts", AccountManager.getInstance(driver.app).getAccounts()));
		driver.click("Share now");
		driver.click("Schedule");
		// Floors now to the minute and adds ten: at 1,000,030,000 ms this gives 16,667 + 10 =
		// 16,677 minutes, or 1,000,620,000 ms, nine minutes fifty seconds ahead on a whole minute.
		long at = (System.currentTimeMillis() / 60000 + 10) * 60000;
		driver.pickTime(at);
		driver.click("OK");
		assertNotNull(driver.screen(), driver.find(ShareUtils.formatDateTime(at)));
		driver.click("Send");

		// Nothing is due a millisecond before the chosen time, and at that time exactly the one
		// share fires.
		assertEquals(0, driver.fireAlarms(at - 1));
		driver.launch(new Intent(driver.app, MainActivity.class));
		driver.click("Scheduled");
		driver.await(() -> driver.find("see you later") != null);
		assertEquals(1, driver.fireAlarms(at));
		assertEquals("see you later", driver.services.posts("api.twitter.com").get(0).params.get("status"));
		NotificationManager manager = (NotificationManager) driver.app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(manager).getAllNotifications().get(0);
		// The notification sums up the run: one link sent, none failed.
		assertEquals("1 sent, 0 failed", shadowOf(shown).getContentText());
	}

	@Test
	public void recordsScheduledForTheSameMinuteKeepTheirOwnAlarms() throws Exception {
		long at = (System.currentTimeMillis() / 60000 + 10) * 60000;
		for (String text : new String[] { "one", "two", "three" }) {
			driver.share(text, at, System.currentTimeMillis());
		}
		driver.launch(new Intent(driver.app, MainActivity.class));
		driver.click("Scheduled");
		driver.await(() -> driver.find("three") != null);
		driver.click("three");
		driver.click("Delete");
		driver.await(() -> driver.find("three") == null);

		// Two fire, so deleting three cancelled only its own alarm, and the other two, due at the
		// same moment, weren't merged into one.
		assertEquals(2, driver.fireAlarms(at));
		assertEquals(2, driver.services.posts("api.twitter.com").size());
	}

	@Test
	public void closingTheComposerKeepsADraftWhoseEditUpdatesTheSameRecord() throws Exception {
		driver.launch(compose("half a thought"));
		// Leaving the composer with back stores what was typed as a draft record.
		driver.back();
		driver.launch(new Intent(driver.app, MainActivity.class));
		driver.click("Unfinished");
		driver.await(() -> driver.find("half a thought") != null);
		driver.click("half a thought");
		driver.click("Edit");
		// The text field is found by its hint.
		driver.type("What do you want to share?", "a whole thought");
		driver.click("Tap to choose accounts");
		driver.click("alice");
		driver.click("Done");
		driver.click("Send");
		driver.fireAlarms(Long.MAX_VALUE);
		driver.click("Back");
		driver.await(() -> driver.find("No drafts or failed shares") != null);

		Cursor records = driver.app.getContentResolver().query(RecordContract.CONTENT_URI, null, null, null, null);
		// One row proves the edit rewrote the draft rather than adding a record; its stored JSON
		// holds the new text and the draft flag is cleared.
		assertEquals(1, records.getCount());
		records.moveToFirst();
		assertEquals("a whole thought", ShareData.fromJson(records.getString(records.getColumnIndex("record_data"))).getContent());
		assertEquals(0, records.getInt(records.getColumnIndex("record_flag_draft")));
		records.close();
		assertEquals("a whole thought", driver.services.posts("api.twitter.com").get(0).params.get("status"));
	}
}

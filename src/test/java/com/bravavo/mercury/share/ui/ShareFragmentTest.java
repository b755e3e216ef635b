/*
 * Drives ShareActivity under Robolectric through AppDriver to check that each check in the
 * composer stops a send and shows its own message. The test first saves accounts with addAccount.
 * send then picks the saved account for each requested service and launches the composer with the
 * text and the accounts as intent extras. It posts the trigger time on the EventBus and presses
 * Send. The closing query of RecordContract requires that none of the refused sends stored a
 * record.
 */
package com.bravavo.mercury.share.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.database.Cursor;

import com.bravavo.mercury.share.AppDriver;
import com.bravavo.mercury.share.model.Account;
import com.bravavo.mercury.share.model.AccountManager;
import com.bravavo.mercury.share.model.ShareService;
import com.bravavo.mercury.share.provider.RecordContract;
import com.bravavo.mercury.share.value.LongValue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class ShareFragmentTest {

	private AppDriver driver;

	@After
	public void tearDown() {
		driver.stop();
	}

	/** Opens the composer with that text and the saved accounts of those services, presses Send. */
	private void send(String text, long triggerAt, ShareService... services) throws Exception {
		Account[] chosen = new Account[services.length];
		// For each requested service this keeps the last saved account whose type equals the enum
		// name, and a service with no saved account leaves null in its slot. Example: with tw, wb
		// and po saved and only TWITTER asked for, chosen is [tw].
		for (Account account : AccountManager.getInstance(driver.app).getAccounts()) {
			for (int i = 0; i < services.length; i++) {
				chosen[i] = account.type.equals(services[i].name()) ? account : chosen[i];
			}
		}
		// The accounts travel as the "extra:accounts" array extra. With no services the array is
		// empty, which is what drives the no-account check.
		driver.launch(new Intent(Intent.ACTION_SEND).setClass(driver.app, ShareActivity.class)
				.putExtra(Intent.EXTRA_TEXT, text).putExtra("extra:accounts", chosen));
		// the date and time picker hands the chosen moment to the composer this way
		EventBus.getDefault().post(new LongValue(triggerAt));
		driver.click("Send");
	}

	@Test
	public void eachSendCheckStopsTheSendWithItsMessage() throws Exception {
		driver = new AppDriver();
		driver.addAccount(ShareService.TWITTER, "tw");
		driver.addAccount(ShareService.WEIBO, "wb");
		driver.addAccount(ShareService.POCKET, "po");

		send("text but no account", 0);
		// driver.screen() is only the failure message here; the assertion itself is that
		// driver.find sees the text on screen.
		assertNotNull(driver.screen(), driver.find("Choose at least one account"));
		// A minute in the past, so an account is chosen and only the schedule check can fail.
		send("too late", System.currentTimeMillis() - 60000, ShareService.TWITTER);
		assertNotNull(driver.screen(), driver.find("The scheduled time has already passed"));
		// Text made only of spaces and a newline must count as nothing to share.
		send(" \n ", 0, ShareService.TWITTER);
		assertNotNull(driver.screen(), driver.find("Write something to share"));
		// 171 characters, counted as 141: Twitter's 22 (more than Weibo's 10) stand for the link
		send("x".repeat(118) + " https://example.com/a/rather/long/link/to/an/article", 0, ShareService.WEIBO,
				ShareService.TWITTER);
		assertNotNull(driver.screen(), driver.find("141 / 140"));
		assertNotNull(driver.screen(), driver.find("The text is too long for one of the accounts"));
		// Pocket chosen with text that has no link triggers the read-later check, even though
		// Twitter alone would accept it.
		send("a text with no link", 0, ShareService.TWITTER, ShareService.POCKET);
		assertNotNull(driver.screen(), driver.find("A read-later service needs a link in the text."));

		// Every send above was refused, so the records provider must still be empty.
		try (Cursor records = driver.app.getContentResolver().query(RecordContract.CONTENT_URI, null, null, null, null)) {
			assertEquals(0, records.getCount());
		}
	}
}

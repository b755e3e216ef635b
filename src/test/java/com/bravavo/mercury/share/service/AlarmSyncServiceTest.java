/*
 * Runs one share to a Twitter and a Tumblr account while the Tumblr host fails, then checks the
 * post count, each link's sent flag and the summary on screen.
 */
package com.bravavo.mercury.share.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.database.Cursor;

import com.bravavo.mercury.share.AppDriver;
import com.bravavo.mercury.share.ShareIntents;
import com.bravavo.mercury.share.model.ShareService;
import com.bravavo.mercury.share.provider.AccountRecordContract;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlarmSyncServiceTest {

	private AppDriver driver;

	@After
	public void tearDown() {
		driver.stop();
	}

	@Test
	public void aServiceThatFailsGetsFlagTwoAndCountsAsFailed() throws Exception {
		driver = new AppDriver();
		driver.addAccount(ShareService.TWITTER, "tw");
		driver.addAccount(ShareService.TUMBLR, "tb");
		driver.services.fail("api.tumblr.com");
		long createdAt = System.currentTimeMillis();
		driver.launch(ShareIntents.createProcessIntent(driver.app, createdAt, 2));
		driver.share("half goes", 0, createdAt);
		// Fires every alarm due within the next second, which includes this share's trigger of 0.
		driver.fireAlarms(System.currentTimeMillis() + 1000);

		assertEquals(1, driver.services.posts("api.twitter.com").size());
		// Sorted by account_id, so the first row is the account added first (Twitter, flag 1 for
		// sent) and the second Tumblr's (flag 2 for failed).
		try (Cursor links = driver.app.getContentResolver().query(AccountRecordContract.CONTENT_URI,
				new String[] { "account_id", "flag_sent" }, null, null, "account_id")) {
			links.moveToNext();
			assertEquals(1, links.getInt(1));
			links.moveToNext();
			assertEquals(2, links.getInt(1));
		}
		assertNotNull(driver.screen(), driver.find("Shared to 2 accounts: 1 done, 1 failed."));
	}
}

/*
 * Opens a record's detail from a main-screen section and checks its actions: Retry resends only
 * the failed links of an unfinished share, while Share now and Delete replace or cancel a
 * scheduled share's alarm.
 */
package com.bravavo.mercury.share.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.bravavo.mercury.share.AppDriver;
import com.bravavo.mercury.share.model.ShareService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordDetailFragmentTest {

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

	private void openRecord(String section, String text) throws Exception {
		driver.launch(new Intent(driver.app, MainActivity.class));
		driver.click(section);
		// The section's list loads asynchronously, so the row is awaited before the tap.
		driver.await(() -> driver.find(text) != null);
		driver.click(text);
	}

	@Test
	public void retryResendsOnlyTheFailedLinksAndTheListReloads() throws Exception {
		driver.addAccount(ShareService.WEIBO, "bob");
		driver.services.fail("api.weibo.com");
		driver.share("twice", 0, System.currentTimeMillis());
		driver.fireAlarms(Long.MAX_VALUE);
		openRecord("Unfinished", "twice");
		driver.await(() -> driver.find("bob") != null);
		// Alice's link was sent, so the detail lists only bob's failed one.
		assertNull(driver.find("alice"));

		driver.services.recover("api.weibo.com");
		driver.click("Retry");
		driver.await(() -> driver.find("twice") == null);
		// Exactly one alarm fires and only Weibo gets another post, so Retry re-queued just the
		// failed link and Twitter keeps its single post.
		assertEquals(1, driver.fireAlarms(Long.MAX_VALUE));
		assertEquals(1, driver.services.posts("api.weibo.com").size());
		assertEquals(1, driver.services.posts("api.twitter.com").size());
	}

	@Test
	public void shareNowAndDeleteReplaceOrCancelTheScheduledAlarm() throws Exception {
		long later = System.currentTimeMillis() + 3600000;
		driver.share("first", later, System.currentTimeMillis());
		driver.share("second", later + 60000, System.currentTimeMillis());
		openRecord("Scheduled", "first");
		driver.click("Share now");
		driver.await(() -> driver.find("first") == null);
		driver.click("second");
		driver.click("Delete");
		driver.await(() -> driver.find("second") == null);

		// Only one alarm remains: Share now replaced first's hour-ahead alarm with one that fires
		// now, and Delete cancelled second's.
		assertEquals(1, driver.fireAlarms(Long.MAX_VALUE));
		assertEquals(1, driver.services.posts("api.twitter.com").size());
		assertEquals("first", driver.services.posts("api.twitter.com").get(0).params.get("status"));
	}
}

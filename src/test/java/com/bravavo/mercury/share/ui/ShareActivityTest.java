/*
 * Shares one text to an account of every service at once and checks that each service's host got
 * exactly one post from its own account, with the link alone for read-later services and the whole
 * text for the rest. It also checks that every link row is flagged sent and that the summary
 * counts all twelve.
 */
package com.bravavo.mercury.share.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;

import com.bravavo.mercury.share.AppDriver;
import com.bravavo.mercury.share.model.ShareService;
import com.bravavo.mercury.share.provider.AccountRecordContract;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.ServicesServer;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

	/** Each service's host, in ShareService's order. */
	static final String[] HOSTS = { "api.twitter.com", "graph.facebook.com", "api.weibo.com", "www.evernote.com",
			"api.tumblr.com", "api.linkedin.com", "api.bufferapp.com", "getpocket.com", "www.instapaper.com",
			"api.delicious.com", "www.readability.com", "api.pinboard.in" };

	private AppDriver driver;

	@After
	public void tearDown() {
		driver.stop();
	}

	@Test
	public void sharedTextIsPostedToEveryChosenAccountAndTheDialogSumsUp() throws Exception {
		driver = new AppDriver();
		// Account names are u_ plus the lower-case service name, which the later clicks and post
		// checks rebuild.
		for (ShareService service : ShareService.values()) {
			driver.addAccount(service, "u_" + service.name().toLowerCase());
		}
		String link = "https://example.com/post";
		driver.launch(new Intent(Intent.ACTION_SEND).setClass(driver.app, ShareActivity.class).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, "Worth reading " + link));
		driver.click("Tap to choose accounts");
		for (ShareService service : ShareService.values()) {
			driver.click("u_" + service.name().toLowerCase());
		}
		driver.click("Done");
		driver.click("Send");
		// The progress counts the twelve chosen accounts.
		assertNotNull(driver.screen(), driver.find("Sharing 1 of 12 …"));
		// Fires every alarm due within a second, which runs the share just sent.
		driver.fireAlarms(System.currentTimeMillis() + 1000);

		for (ShareService service : ShareService.values()) {
			// HOSTS is indexed by the enum ordinal, so adding or reordering a service without the
			// same change to HOSTS points each check at the wrong host.
			List<ServicesServer.Post> posts = driver.services.posts(HOSTS[service.ordinal()]);
			assertEquals(service.name(), 1, posts.size());
			assertEquals("u_" + service.name().toLowerCase(), posts.get(0).user);
			// read-later services save the link; the others post the text
			String sent = service.isReadLater() ? link : "Worth reading " + link;
			// Any parameter may hold the text, since services name the field differently.
			assertTrue(service + " got " + posts.get(0).params, posts.get(0).params.values().stream().anyMatch(v -> v.contains(sent)));
		}
		// the bookmark's address is the link itself, not the text around it
		assertEquals(link, driver.services.posts("www.instapaper.com").get(0).params.get("url"));
		try (Cursor links = driver.app.getContentResolver().query(AccountRecordContract.CONTENT_URI,
				new String[] { "flag_sent" }, null, null, null)) {
			assertEquals(12, links.getCount());
			while (links.moveToNext()) {
				assertEquals(1, links.getInt(0));
			}
		}
		assertNotNull(driver.screen(), driver.find("Shared to 12 accounts: 12 done, 0 failed."));
	}
}

/*
 * Covers the promotion offered on leaving the main screen with back. Share and exit posts the
 * promotion from each account that publishes text and closes the app; without such an account, or
 * after Don't ask again, back leaves at once and nothing is posted.
 */
package com.bravavo.mercury.share.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bravavo.mercury.share.AppDriver;
import com.bravavo.mercury.share.model.ShareService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PromotionDialogTest {

	private AppDriver driver;

	@After
	public void tearDown() {
		driver.stop();
	}

	@Test
	public void shareAndExitPostsThePromotionToTheAccountsThatPublishText() throws Exception {
		driver = new AppDriver();
		driver.addAccount(ShareService.TWITTER, "ann");
		driver.addAccount(ShareService.POCKET, "bob");
		driver.launch(new Intent(driver.app, MainActivity.class));
		driver.back();
		assertNotNull(driver.screen(), driver.find("Tell your friends about MShare?"));
		driver.click("Share and exit");
		assertNull(driver.top());
		// Posting runs in the background after the app has closed, so the test waits for the post.
		driver.await(() -> driver.services.posts("api.twitter.com").size() == 1);
		assertEquals("ann", driver.services.posts("api.twitter.com").get(0).user);
		assertEquals("I share to all my accounts at once with MShare. https://play.google.com/store/apps/details?id=com.bravavo.mshare",
				driver.services.posts("api.twitter.com").get(0).params.get("status"));
		// The Pocket account is not one that publishes text, so it gets nothing.
		assertTrue(driver.services.posts("getpocket.com").isEmpty());
	}

	@Test
	public void backLeavesAtOnceAfterDontAskAgainOrWithoutAnAccountThatPublishesText() throws Exception {
		driver = new AppDriver();
		driver.addAccount(ShareService.POCKET, "bob");
		driver.launch(new Intent(driver.app, MainActivity.class));
		// With only the Pocket account there is nothing to promote to, so back closes the app
		// without asking.
		driver.back();
		assertNull(driver.top());
		driver.addAccount(ShareService.TWITTER, "ann");
		driver.launch(new Intent(driver.app, MainActivity.class));
		driver.back();
		driver.click("Don't ask again");
		driver.click("Exit");
		assertNull(driver.top());
		driver.launch(new Intent(driver.app, MainActivity.class));
		driver.back();
		assertNull(driver.top());
		assertTrue(driver.services.posts("api.twitter.com").isEmpty());
	}
}

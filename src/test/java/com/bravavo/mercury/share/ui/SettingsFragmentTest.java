/*
 * Opens settings through the app-preferences action and checks the version line, then that Tell a
 * friend opens the composer with the promotion text and only the accounts that publish text.
 */
package com.bravavo.mercury.share.ui;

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
public class SettingsFragmentTest {

	private AppDriver driver;

	@After
	public void tearDown() {
		driver.stop();
	}

	@Test
	public void tellAFriendOpensTheComposerWithThePromotionAndTheAccountsThatPublishText() throws Exception {
		driver = new AppDriver();
		driver.addAccount(ShareService.TWITTER, "ann");
		driver.addAccount(ShareService.POCKET, "bob");
		// Setting the package makes the action resolve to this app's settings screen.
		driver.launch(new Intent(Intent.ACTION_APPLICATION_PREFERENCES).setPackage(driver.app.getPackageName()));
		assertNotNull(driver.screen(), driver.find("1.5.0 build 4"));
		driver.click("Tell a friend");
		assertTrue(driver.screen(), driver.top() instanceof ShareActivity);
		assertNotNull(driver.screen(), driver.find(
				"I share to all my accounts at once with MShare. https://play.google.com/store/apps/details?id=com.bravavo.mshare"));
		assertNotNull(driver.find("ann"));
		// Bob's Pocket account is left out of the composer because it doesn't publish text.
		assertNull(driver.find("bob"));
	}
}

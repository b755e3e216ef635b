/*
 * Covers the feedback dialog from two entry points. On the main screen it appears by itself after
 * the second completed share and its Not now is remembered; from settings it opens on demand, Rate
 * it and Send feedback start outside intents, and Not now leaves the stored state untouched.
 */
package com.bravavo.mercury.share.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.bravavo.mercury.share.AppDriver;
import com.bravavo.mercury.share.api.ShareHelper;
import com.bravavo.mercury.share.model.ShareService;
import com.bravavo.mercury.share.prefs.FeedbackPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackDialogFragmentTest {

	private AppDriver driver;

	@After
	public void tearDown() {
		driver.stop();
	}

	/** A share from another app while the main screen is open: compose, send, hide the progress. */
	private void shareFromAnotherApp(String text) throws Exception {
		// Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is needed;
		// passing the supported accounts skips the picker so Send works at once.
		driver.app.startActivity(new Intent(Intent.ACTION_SEND).setClass(driver.app, ShareActivity.class)
				.setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
				.putExtra("extra:accounts", ShareHelper.getSupportedAccounts(driver.app))
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		driver.pump();
		driver.click("Send");
		// Hides the progress so control returns to the main screen, whose top activity the caller
		// checks.
		driver.click("Hide");
	}

	@Test
	public void theMainScreenAsksForFeedbackAfterTheSecondShareAndNotNowRecordsIt() throws Exception {
		driver = new AppDriver();
		driver.addAccount(ShareService.TWITTER, "ann");
		driver.launch(new Intent(driver.app, MainActivity.class));
		shareFromAnotherApp("first");
		assertTrue(driver.top() instanceof MainActivity);
		assertNull(driver.find("Enjoying MShare?"));
		shareFromAnotherApp("second");
		assertTrue(driver.top() instanceof MainActivity);
		assertNotNull(driver.screen(), driver.find("Enjoying MShare?"));
		driver.click("Not now");
		assertNull(driver.find("Enjoying MShare?"));
		assertFalse(FeedbackPrefs.getInstance(driver.app).shouldShowFeedback());
	}

	@Test
	public void fromSettingsRateOpensTheStoreOrTheWebPageFeedbackMailsAndNotNowRecordsNothing() throws Exception {
		driver = new AppDriver();
		FeedbackPrefs prefs = FeedbackPrefs.getInstance(driver.app);
		// A first check, then two counted shares: after this the dialog is due, so the final
		// assertion shows that the Not now in settings didn't record a cancel.
		prefs.shouldShowFeedback();
		prefs.incrementCounter();
		prefs.incrementCounter();
		driver.launch(new Intent().setClassName(driver.app, "com.bravavo.mercury.share.SettingsActivity"));
		driver.click("Rate and feedback");
		driver.click("Rate it");
		// With no app claiming market links yet, Rate it falls back to the web page address.
		assertEquals(Uri.parse(ShareHelper.getAppUrl()), driver.outside.get(0).getData());
		ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Details");
		// Registering a store activity with a VIEW filter for the market scheme makes the second
		// Rate it resolve to the store instead.
		shadowOf(driver.app.getPackageManager()).addActivityIfNotPresent(store);
		IntentFilter details = new IntentFilter(Intent.ACTION_VIEW);
		details.addCategory(Intent.CATEGORY_DEFAULT);
		details.addDataScheme("market");
		shadowOf(driver.app.getPackageManager()).addIntentFilterForActivity(store, details);
		driver.click("Rate it");
		assertEquals("market://details?id=com.bravavo.mshare", driver.outside.get(1).getDataString());
		driver.click("Send feedback");
		Intent mail = driver.outside.get(2);
		assertEquals("message/rfc822", mail.getType());
		// The feedback mail's body is expected to carry the app's version and build.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("MShare Version: 1.5.0 build 4"));
		driver.click("Not now");
		assertNull(driver.find("Enjoying MShare?"));
		assertTrue(prefs.shouldShowFeedback());
	}
}

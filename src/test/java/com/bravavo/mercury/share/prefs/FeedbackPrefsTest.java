/*
 * Seeds the feedback preferences as an older app version would leave them, then expects a
 * FeedbackPrefs created afterwards to discard the stored count and cancel.
 */
package com.bravavo.mercury.share.prefs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bravavo.mercury.share.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackPrefsTest {

	@Test
	public void aNewVersionForgetsTheSharesAndTheCancel() throws Exception {
		AppDriver driver = new AppDriver(); // a new process: no FeedbackPrefs yet
		driver.stop();
		// the state an earlier version left: two shares counted and the dialog cancelled
		driver.app.getSharedPreferences("feedback", Context.MODE_PRIVATE).edit().putInt("key:version_code", 3)
				.putLong("key:counter", 2).putBoolean("key:dialog_canceled", true).commit();
		// Created only after the write, so its first read meets the old version code; the counter
		// starts over and two more shares are needed before feedback is due.
		FeedbackPrefs prefs = FeedbackPrefs.getInstance(driver.app);
		assertFalse(prefs.shouldShowFeedback());
		prefs.incrementCounter();
		prefs.incrementCounter();
		assertTrue(prefs.shouldShowFeedback());
	}
}

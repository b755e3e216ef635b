/*
 * Opens the main screen and checks that both tabs and the three record sections are on it by their
 * visible text.
 */
package com.bravavo.mercury.share.ui;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.bravavo.mercury.share.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private AppDriver driver;

	@After
	public void tearDown() {
		driver.stop();
	}

	@Test
	public void mainScreenShowsBothTabsAndTheThreeRecordSections() throws Exception {
		driver = new AppDriver();
		driver.launch(new Intent(driver.app, MainActivity.class));
		// Captured once so a failing lookup reports the whole screen's text.
		String screen = driver.screen();
		for (String text : new String[] { "Records", "Accounts", "Scheduled", "Done", "Unfinished" }) {
			assertNotNull(text + " missing from:\n" + screen, driver.find(text));
		}
	}
}

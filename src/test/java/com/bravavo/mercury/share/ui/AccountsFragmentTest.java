/*
 * Exercises the accounts list in two modes: on the main screen a tap starts a delete action mode
 * that hides the tabs, and from the composer it is a picker that returns the checked accounts and
 * re-checks them when reopened. setUp stores three accounts, one with a lapsed token.
 */
package com.bravavo.mercury.share.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.ListView;

import com.bravavo.mercury.share.AppDriver;
import com.bravavo.mercury.share.model.Account;
import com.bravavo.mercury.share.model.AccountManager;
import com.bravavo.mercury.share.model.ShareService;
import com.bravavo.mshare.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AccountsFragmentTest {

	private AppDriver driver;

	@Before
	public void setUp() throws Exception {
		driver = new AppDriver();
		driver.addAccount(ShareService.TWITTER, "ann");
		Map<String, String> lapsed = new HashMap<>();
		lapsed.put("key:timestamp", "0");
		lapsed.put("key:expires", "60");
		// A timestamp of 0 with an expiry of 60 puts the token's end far in the past, so the list
		// is expected to mark bob as expired.
		AccountManager.getInstance(driver.app).saveAccountData(new Account("bob", "FACEBOOK"), lapsed);
		driver.addAccount(ShareService.PINBOARD, "cy");
	}

	@After
	public void tearDown() {
		driver.stop();
	}

	@Test
	public void deleteInActionModeRemovesTheCheckedAccountsWhileTheTabsAreHidden() throws Exception {
		driver.launch(new Intent(driver.app, MainActivity.class));
		View tabs = driver.top().findViewById(R.id.tabs);
		assertNotNull(driver.screen(), driver.find("Expired, sign in again"));
		// Tapping an account both opens the action mode and checks it, which is why ann is deleted
		// though only cy is tapped afterwards.
		driver.click("ann");
		assertNotNull(driver.screen(), driver.find("Select accounts to delete"));
		assertEquals(View.INVISIBLE, tabs.getVisibility());
		driver.click("cy");
		driver.click("Delete");
		Account[] left = AccountManager.getInstance(driver.app).getAccounts();
		assertEquals(1, left.length);
		assertEquals("bob", left[0].name);
		assertEquals(View.VISIBLE, tabs.getVisibility());
		assertNull(driver.screen(), driver.find("ann"));
		// Row 0 is now bob; leaving it unchecked shows the mode's checks were cleared rather than
		// carried onto the rows that moved up.
		assertFalse(((ListView) driver.top().findViewById(R.id.list)).isItemChecked(0));
	}

	private String[] chooseInComposer(String... clicks) throws Exception {
		driver.click(clicks[0]);
		// Taken right after the first click opens the picker, because Done finishes it and its
		// result is read from this activity.
		Activity select = driver.top();
		for (int i = 1; i < clicks.length; i++) {
			driver.click(clicks[i]);
		}
		driver.click("Done");
		Parcelable[] result = shadowOf(select).getResultIntent().getParcelableArrayExtra("extra:result");
		return Arrays.stream(result).map(a -> ((Account) a).name).toArray(String[]::new);
	}

	@Test
	public void selectModeReturnsTheCheckedAccountsAndChecksThemWhenOpenedAgain() throws Exception {
		driver.launch(new Intent(Intent.ACTION_SEND).setClass(driver.app, ShareActivity.class).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, "hello"));
		// Clicked as cy then ann but returned as ann, cy: the result follows list order, not click
		// order.
		assertArrayEquals(new String[] { "ann", "cy" }, chooseInComposer("Tap to choose accounts", "cy", "ann"));
		assertTrue(driver.top() instanceof ShareActivity);
		// opened again from the chosen accounts: both still checked; unchecking one leaves the other
		assertArrayEquals(new String[] { "cy" }, chooseInComposer("ann", "ann"));
	}
}

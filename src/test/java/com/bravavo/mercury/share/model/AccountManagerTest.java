/*
 * Tests AccountManager on accounts saved directly: expiry from timestamp and lifetime, and
 * replace-or-add on save. save stores the name as the token, a timestamp age milliseconds in the
 * past and the given expires text.
 */
package com.bravavo.mercury.share.model;

import static org.junit.Assert.assertEquals;

import com.bravavo.mercury.share.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

	private AppDriver driver;
	private AccountManager accounts;

	@Before
	public void setUp() throws Exception {
		driver = new AppDriver();
		accounts = AccountManager.getInstance(driver.app);
	}

	@After
	public void tearDown() {
		driver.stop();
	}

	private void save(String name, ShareService service, long age, String expires) {
		Map<String, String> data = new HashMap<>();
		data.put("key:token", name);
		data.put("key:timestamp", String.valueOf(System.currentTimeMillis() - age));
		data.put("key:expires", expires);
		accounts.saveAccountData(new Account(name, service.name()), data);
	}

	@Test
	public void onlyFacebookLinkedinAndWeiboTokensPastTheirLifetimeAreMarkedExpired() throws Exception {
		// Age in milliseconds against a lifetime in seconds: 3601000 ms is 3601 s, past 3600, so
		// expired; 3599000 ms is not.
		save("fb_old", ShareService.FACEBOOK, 3_601_000, "3600");
		save("in_new", ShareService.LINKEDIN, 3_599_000, "3600");
		save("wb_old", ShareService.WEIBO, 61_000, "60");
		// A Twitter account past the same lifetime is still not expired; only Facebook, LinkedIn
		// and Weibo are checked.
		save("tw_old", ShareService.TWITTER, 3_601_000, "3600");
		StringBuilder expired = new StringBuilder();
		for (Account account : accounts.getAccounts()) {
			expired.append(account.name).append('=').append(account.isExpired()).append(' ');
		}
		assertEquals("fb_old=true in_new=false wb_old=true tw_old=false ", expired.toString());
	}

	@Test
	public void savingAgainUpdatesTheAccountOfTheSameNameAndServiceElseAddsOne() throws Exception {
		save("ann", ShareService.TWITTER, 0, "1");
		// Same name and service replaces the data, keeping the account in first place; another
		// service adds a second account.
		save("ann", ShareService.TWITTER, 0, "2");
		save("ann", ShareService.POCKET, 0, "3");
		Account[] all = accounts.getAccounts();
		assertEquals(2, all.length);
		assertEquals("2", accounts.getAccountData(all[0]).get("key:expires"));
		assertEquals("POCKET", all[1].type);
	}
}

/*
 * Tests the sign-in flows end to end through AppDriver: web sign-in, Evernote, the user name and
 * password form, and a failed token exchange. Each test gets a fresh driver and AccountManager,
 * and onlyAccount checks that exactly one account named mshare_user of the expected type was saved
 * before returning its data.
 */
package com.bravavo.mercury.share.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.bravavo.mercury.share.AppDriver;
import com.bravavo.mercury.share.model.Account;
import com.bravavo.mercury.share.model.AccountManager;
import com.bravavo.mercury.share.ui.MainActivity;
import com.bravavo.mshare.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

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

	private Map<String, String> onlyAccount(String type) {
		Account[] all = accounts.getAccounts();
		// Exactly one account must exist, so a duplicate save or a leftover account fails here.
		assertEquals(1, all.length);
		assertEquals("mshare_user", all[0].name);
		assertEquals(type, all[0].type);
		return accounts.getAccountData(all[0]);
	}

	@Test
	public void webSignInFromTheAccountsTabSavesTheAccount() throws Exception {
		driver.launch(new Intent(driver.app, MainActivity.class));
		driver.click("Add account");
		driver.click("Twitter");
		driver.signInOnWeb();
		Map<String, String> data = onlyAccount("TWITTER");
		// The test expects tokens issued by the services server to begin with "token", and the
		// secret to be "secret-" plus the token.
		assertTrue(data.toString(), data.get("key:token").startsWith("token"));
		assertEquals("secret-" + data.get("key:token"), data.get("key:token_secret"));
		assertNotNull(driver.screen(), driver.find("mshare_user"));
	}

	@Test
	public void evernoteSignInFromTheAccountsTabSavesTheStandInsUser() throws Exception {
		driver.launch(new Intent(driver.app, MainActivity.class));
		driver.click("Add account");
		driver.click("Evernote");
		// Evernote has no web page step here; the test waits until the user name is shown.
		driver.await(() -> driver.find("mshare_user") != null);
		assertTrue(onlyAccount("EVERNOTE").get("key:token").startsWith("token"));
	}

	private void signInOnForm(String service, String password) throws Exception {
		// Started by class name; AppDriver.start turns a manifest alias into its target class.
		driver.launch(new Intent().setClassName(driver.app, "com.bravavo.mercury.share.AddAccountActivity"));
		driver.click(service);
		driver.type("User name", "mshare_user");
		driver.type("Password", password);
		driver.click("Sign in");
		// Ends when every activity has closed (success) or the error text is shown.
		driver.await(() -> driver.top() == null || driver.find("Sign-in failed") != null);
	}

	@Test
	public void credentialsSignInSavesTheAccountAndClosesTheList() throws Exception {
		signInOnForm("Instapaper", "secret");
		assertEquals(null, driver.top());
		Map<String, String> data = onlyAccount("INSTAPAPER");
		assertEquals("secret-" + data.get("key:token"), data.get("key:token_secret"));
	}

	@Test
	public void pinboardTakesAnApiTokenOnlyWhenTheServiceKnowsIt() throws Exception {
		String token = "mshare_user:" + driver.services.issueToken("mshare_user");
		signInOnForm("Pinboard", token);
		assertEquals(token, onlyAccount("PINBOARD").get("key:token"));
		// An unknown token must leave the earlier saved token in place.
		signInOnForm("Pinboard", "mshare_user:token99");
		assertEquals(token, onlyAccount("PINBOARD").get("key:token"));
	}

	@Test
	public void failedSignInShowsTheErrorAndThePageAgainAndSavesNothing() throws Exception {
		// The host is taken down before launch, so the sign-in's call to it fails.
		driver.services.fail("api.bufferapp.com");
		driver.launch(new Intent(driver.app, BufferAuthActivity.class));
		driver.signInOnWeb();
		driver.await(() -> driver.find("Sign-in failed") != null);
		assertTrue(driver.top() instanceof BufferAuthActivity);
		assertEquals(View.VISIBLE, driver.top().findViewById(R.id.auth_web).getVisibility());
		assertEquals(View.GONE, driver.top().findViewById(R.id.auth_progress).getVisibility());
		assertEquals(0, accounts.getAccounts().length);
	}
}

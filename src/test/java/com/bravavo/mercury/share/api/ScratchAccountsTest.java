package com.bravavo.mercury.share.api;

import android.content.Intent;

import com.bravavo.mercury.share.AppDriver;
import com.bravavo.mercury.share.model.Account;
import com.bravavo.mercury.share.model.AccountManager;
import com.bravavo.mercury.share.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchAccountsTest {

	@Test
	public void all() throws Exception {
		AppDriver d = new AppDriver();
		d.launch(new Intent(d.app, MainActivity.class));
		String[] web = { "Twitter", "Facebook", "Weibo", "Tumblr", "LinkedIn", "Buffer", "Pocket" };
		String[] form = { "Instapaper", "Delicious", "Readability", "Pinboard" };
		for (String s : web) {
			try {
				d.click("Add account");
				d.click(s);
				System.out.println("== " + s + "\n" + d.screen());
				d.signInOnWeb();
				d.await(() -> d.top() instanceof MainActivity);
				d.pump();
				System.out.println("== after " + s + "\n" + d.screen());
			} catch (Throwable e) {
				e.printStackTrace(System.out);
			}
			while (!(d.top() instanceof MainActivity)) { d.back(); }
		}
		for (String s : form) {
			try {
				d.click("Add account");
				d.click(s);
				d.type("User name", "mshare_user");
				d.type("Password", "secret");
				d.click("Sign in");
				d.await(() -> d.top() instanceof MainActivity);
				d.pump();
				System.out.println("== after " + s + "\n" + d.screen());
			} catch (Throwable e) {
				e.printStackTrace(System.out);
			}
			while (!(d.top() instanceof MainActivity)) { d.back(); }
		}
		try {
			d.click("Add account");
			d.click("Evernote");
			d.await(() -> d.top() instanceof MainActivity);
			d.pump();
			System.out.println("== after Evernote\n" + d.screen());
		} catch (Throwable e) {
			e.printStackTrace(System.out);
		}
		for (Account a : AccountManager.getInstance(d.app).getAccounts()) {
			System.out.println("ACCOUNT " + a + " " + AccountManager.getInstance(d.app).getAccountData(a));
		}
		try {
			d.click("mshare_user L");
			System.out.println("== action mode\n" + d.screen());
			d.click("mshare_user (twitter)");
			System.out.println("== two checked\n" + d.screen());
			d.click("Delete");
			System.out.println("== deleted\n" + d.screen());
			d.launch(new Intent(Intent.ACTION_SEND).setClass(d.app, com.bravavo.mercury.share.ui.ShareActivity.class).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hello"));
			System.out.println("== composer\n" + d.screen());
			d.click("Tap to choose accounts");
			System.out.println("== select\n" + d.screen());
			d.click("Tumblr");
			d.click("Pocket");
			System.out.println("== select 2\n" + d.screen());
			d.click("Done");
			System.out.println("== composer after\n" + d.screen());
			d.click("Tumblr");
			System.out.println("== select again\n" + d.screen());
			d.click("Done");
			System.out.println("== composer after\n" + d.screen());
		} catch (Throwable e) {
			e.printStackTrace(System.out);
		}
		d.stop();
	}
}

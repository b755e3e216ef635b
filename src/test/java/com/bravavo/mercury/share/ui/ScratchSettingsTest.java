package com.bravavo.mercury.share.ui;

import android.content.Intent;

import com.bravavo.mercury.share.AppDriver;
import com.bravavo.mercury.share.model.ShareService2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchSettingsTest {
	private AppDriver driver;

	@After
	public void tearDown() {
		driver.stop();
	}

	@Test
	public void a() throws Exception {
		driver = new AppDriver();
		driver.addAccount(ShareService2.TWITTER, "ann");
		driver.addAccount(ShareService2.POCKET, "bob");
		driver.launch(new Intent(driver.app, MainActivity.class));
		for (int i = 0; i < 2; i++) {
		driver.launch(new Intent(Intent.ACTION_SEND).setClass(driver.app, ShareActivity.class).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hi")
			.putExtra("extra:accounts", com.bravavo.mercury.share.model.AccountManager.getInstance(driver.app).getAccounts()));
		System.out.println(driver.screen());
		driver.click("Send");
		System.out.println(driver.screen());
		driver.click("Hide");
		System.out.println(driver.screen());
		}
		for (String c : System.getProperty("clicks").split(";")) {
			if (c.equals("<back>")) driver.back(); else driver.click(c);
			System.out.println("> " + c + "\n" + driver.screen());
		}
		Thread.sleep(1000);
		driver.pump();
		System.out.println("posts " + driver.services.posts("api.twitter.com").size());
		System.out.println("feedback " + driver.app.getSharedPreferences("feedback", 0).getAll());
	}

	@Test
	public void b() throws Exception {
		a();
	}
}

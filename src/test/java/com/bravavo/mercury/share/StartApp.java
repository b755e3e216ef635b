package com.bravavo.mercury.share;

import android.content.Intent;

import com.bravavo.mercury.share.ui.MainActivity;
import com.bravavo.mercury.share.ui.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: runs the app under Robolectric with the stand-ins and prints each screen.
 * -Dtext=... starts the composer as a share from another app; -Dclicks="A;B" clicks those texts in turn ("<back>"
 * presses back, "<web sign-in>" signs in on the shown web page, "Hint=value" types into a field);
 * -Dalias=SettingsActivity (or another alias) starts that screen, ChooserActivity offering a share of the text.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppDriver driver = new AppDriver();
		String text = System.getProperty("text");
		Intent intent = text == null ? new Intent(driver.app, MainActivity.class)
				: new Intent(Intent.ACTION_SEND).setClass(driver.app, ShareActivity.class).setType("text/plain")
						.putExtra(Intent.EXTRA_TEXT, text);
		String alias = System.getProperty("alias");
		if (alias != null) {
			intent = new Intent(Intent.ACTION_CHOOSER).setClassName(driver.app, "com.bravavo.mercury.share." + alias)
					.putExtra(Intent.EXTRA_INTENT, new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text));
		}
		driver.launch(intent);
		System.out.println(driver.screen());
		String clicks = System.getProperty("clicks", "");
		for (String click : clicks.isEmpty() ? new String[0] : clicks.split(";")) {
			if (click.equals("<back>")) {
				driver.back();
			} else if (click.equals("<web sign-in>")) {
				driver.signInOnWeb();
			} else if (click.contains("=")) {
				driver.type(click.substring(0, click.indexOf('=')), click.substring(click.indexOf('=') + 1));
			} else {
				driver.click(click);
			}
			System.out.println("> click " + click + "\n" + driver.screen());
		}
		driver.stop();
	}
}

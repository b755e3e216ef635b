/*
 * Runs the app once under Robolectric, steered by system properties, and prints what a user would
 * see. It saves the requested accounts, builds the starting intent from text or action, launches
 * it through AppDriver, then applies each step from clicks, pumping, firing alarms due within a
 * second and printing the screen after each. Finally it prints intents sent to other apps, the
 * services server's posts and the analytics server's records.
 */
package com.bravavo.mercury.share;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bravavo.mercury.share.model.ShareService;
import com.bravavo.mercury.share.ui.MainActivity;
import com.bravavo.mercury.share.ui.ShareActivity;
import com.bravavo.mercury.share.util.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.ServicesServer;

/**
 * The README's start: runs the app under Robolectric with the stand-ins and prints each screen.
 * -Dtext=... starts the composer as a share from another app; -Dclicks="A;B" clicks those texts in turn ("<back>"
 * presses back, "<web sign-in>" signs in on the shown web page, "Hint=value" types into a field);
 * -Daction=android.intent.action.APPLICATION_PREFERENCES (Settings) or android.intent.action.CHOOSER (the chooser for a
 * share of the text, -Dtitle its title) starts, as a device would, the app's screen that the package manager resolves.
 * -Daccounts="TWITTER:alice,POCKET:bob" first saves those accounts, signed in on the services stand-in.
 * "<time +N>" sets the shown date and time pickers N minutes ahead, "<wait N>" lets N minutes pass (their alarms go off,
 * the notifications are printed), "<reboot>" drops the alarms and boots (the alarms armed again are printed),
 * "<down HOST>" / "<up HOST>" take a service of the stand-in down and up again.
 * Alarms due within a second go off after each step; at the end the stand-in's posts are printed, then the analytics
 * stand-in's record counts and events.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppDriver driver = new AppDriver();
		// An unset property splits to one empty string, which the isEmpty check skips;
		// "TWITTER:alice, pocket" saves TWITTER for alice and POCKET for mshare_user.
		for (String account : System.getProperty("accounts", "").split(",")) {
			String[] pair = account.trim().split(":", 2);
			if (!pair[0].isEmpty()) {
				driver.addAccount(ShareService.valueOf(pair[0].toUpperCase()), pair.length > 1 ? pair[1] : "mshare_user");
			}
		}
		String text = System.getProperty("text");
		// Without text the main screen starts; with text an ACTION_SEND of plain text goes to
		// ShareActivity.
		Intent intent = text == null ? new Intent(driver.app, MainActivity.class)
				: new Intent(Intent.ACTION_SEND).setClass(driver.app, ShareActivity.class).setType("text/plain")
						.putExtra(Intent.EXTRA_TEXT, text);
		String action = System.getProperty("action");
		if (action != null) { // AppDriver.launch resolves it through the package manager
			// setPackage limits resolution to the app itself; the wrapped ACTION_SEND carries the
			// text, which may be null.
			intent = new Intent(action).setPackage(driver.app.getPackageName()).putExtra(Intent.EXTRA_TITLE, System.getProperty("title"))
					.putExtra(Intent.EXTRA_INTENT, new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text));
		}
		driver.launch(intent);
		System.out.println(driver.screen());
		String clicks = System.getProperty("clicks", "");
		// An empty property would split to one empty step, so it is turned into no steps.
		for (String click : clicks.isEmpty() ? new String[0] : clicks.split(";")) {
			if (click.equals("<back>")) {
				driver.back();
			} else if (click.startsWith("<time +")) {
				// Non-digits are stripped: "<time +15>" becomes 15, i.e. now + 900000 ms.
				driver.pickTime(System.currentTimeMillis() + 60000 * Long.parseLong(click.replaceAll("\\D", "")));
			} else if (click.startsWith("<wait ")) {
				driver.fireAlarms(System.currentTimeMillis() + 60000 * Long.parseLong(click.replaceAll("\\D", "")));
				NotificationManager manager = (NotificationManager) driver.app.getSystemService(Context.NOTIFICATION_SERVICE);
				// Every notification posted so far is printed, not only those from this wait.
				for (Notification shown : shadowOf(manager).getAllNotifications()) {
					System.out.println("notification: " + shadowOf(shown).getContentTitle() + ": " + shadowOf(shown).getContentText());
				}
			} else if (click.startsWith("<down ") || click.startsWith("<up ")) {
				// The host is the text between the first space and the closing '>', e.g. "<down
				// api.bufferapp.com>" gives api.bufferapp.com.
				String host = click.substring(click.indexOf(' ') + 1, click.length() - 1);
				if (click.startsWith("<down ")) {
					driver.services.fail(host);
				} else {
					driver.services.recover(host);
				}
			} else if (click.equals("<reboot>")) {
				AlarmManager alarms = (AlarmManager) driver.app.getSystemService(Context.ALARM_SERVICE);
				// Every alarm is cancelled first, so only alarms the boot handling sets again are
				// listed afterwards.
				shadowOf(alarms).getScheduledAlarms().forEach(alarm -> alarms.cancel(alarm.operation));
				driver.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
				driver.pump();
				shadowOf(alarms).getScheduledAlarms().forEach(alarm -> System.out.println("alarm at " + ShareUtils.formatDateTime(alarm.getTriggerAtMs())));
			} else if (click.equals("<web sign-in>")) {
				driver.signInOnWeb();
			} else if (click.contains("=")) {
				driver.type(click.substring(0, click.indexOf('=')), click.substring(click.indexOf('=') + 1));
			} else {
				driver.click(click);
			}
			for (int i = 0; i < 3; i++) { // lists load on background threads
				Thread.sleep(100);
				driver.pump();
			}
			System.out.println("> click " + click + "\n" + driver.screen());
			// Alarms due within one second of now are fired, and the screen is printed again only
			// if one went off.
			if (driver.fireAlarms(System.currentTimeMillis() + 1000) > 0) {
				System.out.println("> alarm\n" + driver.screen());
			}
			// a person reads the screen for a few seconds: timed views such as snackbars go away
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			driver.pump();
		}
		driver.outside.forEach(started -> System.out.println("started in another app: " + started.toUri(0)));
		for (ServicesServer.Post post : driver.services.posts()) {
			System.out.println("stand-in: post to " + post.host + " from " + post.user + ": " + post.params);
		}
		String analytics = "", before;
		// Stops when two reads 200 ms apart give the same counts for all four kinds.
		do { // the SDK posts its records on a background thread: read them once no more arrive
			before = analytics;
			Thread.sleep(200);
			analytics = "";
			for (String kind : new String[] { "sessions", "pages", "events", "firstBoot" }) {
				analytics += " " + kind + "=" + driver.analytics.records(kind).size();
			}
		} while (!analytics.equals(before));
		System.out.println("analytics stand-in:" + analytics);
		driver.analytics.records("events").forEach(e -> System.out.println("analytics event: " + e.optString("eventId") + " " + e.opt("attrs")));
		driver.stop();
	}
}

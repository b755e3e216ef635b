/*
 * Checks the analytics SDK end to end under Robolectric. AppDriver runs the app and collects what
 * the analytics server receives, grouped by kind: pages, sessions, events and firstBoot. Tests
 * drive the app or call MLAnalytics, AnalyticsSession, GameMission and the record builders
 * directly. They then wait with driver.await until the expected record arrives, and only then
 * assert. has builds the field-equals predicate that record filters with, and driver is made per
 * test.
 */
package com.dalvomex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bravavo.mercury.share.AppDriver;
import com.bravavo.mercury.share.model.ShareService;
import com.bravavo.mercury.share.ui.MainActivity;
import com.bravavo.mshare.R;
import com.dalvomex.exception.MLException;
import com.dalvomex.exception.MLExceptionHandler;
import com.dalvomex.utils.PreferencesUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MLAnalyticsTest {

	private AppDriver driver;

	@After
	public void tearDown() {
		// pageDurationsAreClampedAndTimesRoundUpToSeconds never creates a driver, so stop runs
		// only when one exists.
		if (driver != null) {
			driver.stop();
		}
	}

	/** The last record of that kind that matches (records left over from an earlier test come first). */
	private JSONObject record(String kind, Predicate<JSONObject> match) {
		// Every record is scanned so that a later match replaces an earlier one. The result is
		// null when nothing matches, which the await conditions rely on.
		JSONObject found = null;
		for (JSONObject record : driver.analytics.records(kind)) {
			found = match.test(record) ? record : found;
		}
		return found;
	}

	private static Predicate<JSONObject> has(String field, String value) {
		// optString does not throw on a missing field, so a record lacking the field simply fails
		// to match.
		return record -> value.equals(record.optString(field));
	}

	@Test
	public void screensSessionsAndTheShareEventsReachTheAnalyticsServer() throws Exception {
		driver = new AppDriver();
		driver.addAccount(ShareService.TWITTER, "mshare_user");
		Activity main = driver.launch(new Intent(driver.app, MainActivity.class));
		// Opening the composer and backing out produces the page change from ShareFragment back to
		// MainActivity that the pages assertion looks for.
		main.findViewById(R.id.fab).performClick();
		driver.pump();
		driver.back();
		main.findViewById(R.id.fab).performClick();
		driver.pump();
		// The share is composed through the UI this time: the text, the account picker with the
		// mshare_user account, Done, then Send.
		driver.type("What do you want to share?", "Hello analytics");
		driver.click("Tap to choose accounts");
		driver.click("mshare_user");
		driver.click("Done");
		driver.click("Send");
		// Fires the alarms due up to one second from now, so the share queued by Send runs.
		driver.fireAlarms(System.currentTimeMillis() + 1000);
		// the share's events are the last records the app queues: once they are in, everything is
		driver.await(() -> record("events", has("eventId", "NormalShare_US_Android")) != null);

		// The count attribute arrives as a string, so it is compared with "1".
		assertEquals("1", record("events", has("eventId", "NormalShare_US_Android")).getJSONObject("attrs").getString("count"));
		JSONObject method = record("events", has("eventId", "ShareMethod_US_Android"));
		assertEquals("direct", method.getJSONObject("attrs").getString("method"));
		assertEquals("mshare", method.getString("channel"));
		// back from the composer to the main screen: url is the page left, referer the page gone to
		JSONObject back = record("pages", has("url", "ShareFragment").and(has("referer", "MainActivity")));
		assertNotNull(driver.analytics.records("pages").toString(), back);
		// The page record's session id must also appear among the session records.
		assertNotNull(record("sessions", has("sessionId", back.getString("sessionId"))));
		assertEquals(1, driver.analytics.records("firstBoot").size());
		// Every record of every kind must carry its own uuid. Set.add returns false on a repeat,
		// which fails with the record that came twice.
		Set<String> uuids = new HashSet<>();
		for (String kind : new String[] { "pages", "sessions", "events", "firstBoot" }) {
			for (JSONObject record : driver.analytics.records(kind)) {
				assertTrue("sent twice: " + record, uuids.add(record.getString("uuid")));
			}
		}
	}

	@Test
	public void recordsWaitWhileOfflineAndGoOnceWhenTheNetworkIsBack() throws Exception {
		driver = new AppDriver();
		ConnectivityManager network = (ConnectivityManager) driver.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null); // the SDK's strategy: send only while a network is up
		// Logged while no network is active, so this event must stay queued.
		MLAnalytics.logEvent("Held", Map.of("n", "1"));
		shadowOf(network).setActiveNetworkInfo(online);
		MLAnalytics.logEvent("Sent", Map.of("n", "2"));
		driver.await(() -> record("events", has("eventId", "Sent")) != null);
		// Held must arrive exactly once after the network is back, not once per attempt.
		assertEquals(1, driver.analytics.records("events").stream().filter(e -> "Held".equals(e.optString("eventId"))).count());
	}

	@Test
	public void aPauseLongerThanTheContinueTimeStartsANewSession() throws Exception {
		driver = new AppDriver();
		Activity main = driver.launch(new Intent(driver.app, MainActivity.class));
		// A fresh session object, given lifecycle calls by hand rather than through the activity.
		AnalyticsSession session = new AnalyticsSession();
		session.onResume(main, false);
		session.startPage("Page A", System.currentTimeMillis());
		session.endPage("Page A", System.currentTimeMillis());
		session.onPause(main);
		String first = session.getSessionId();
		// The stored session end is put back 29 s, which is within the continue time, so the next
		// onResume keeps the same id.
		PreferencesUtils.putLong(main, DalvoMex.getPreferencesName(), "session_end_time", System.currentTimeMillis() - 29000);
		session.onResume(main, false);
		assertEquals(first, session.getSessionId());
		session.onPause(main);
		// Back 31 s is past the continue time, so onResume must give a new id. The two values
		// bound that time between them.
		PreferencesUtils.putLong(main, DalvoMex.getPreferencesName(), "session_end_time", System.currentTimeMillis() - 31000);
		session.onResume(main, false);
		assertNotEquals(first, session.getSessionId());
		// the old session's last page goes under the old id
		driver.await(() -> record("pages", has("sessionId", first).and(has("referer", PageDTO.END_FLAG))) != null);
		assertEquals("Page A", record("pages", has("sessionId", first).and(has("referer", PageDTO.END_FLAG))).getString("url"));
	}

	@Test
	public void pageDurationsAreClampedAndTimesRoundUpToSeconds() {
		// The page starts at 5000 ms, and its duration is 0 before any end. An end at 4000,
		// earlier than the start, is clamped to 0. An end at 7500 gives 7500 - 5000 = 2500.
		AnalyticsSession.Page page = new AnalyticsSession.Page("Page A", 5000);
		assertEquals(0, page.getDuration());
		page.end(4000);
		assertEquals(0, page.getDuration());
		page.end(7500);
		assertEquals(2500, page.getDuration());
		AnalyticsDTO dto = new AnalyticsDTO();
		// getTime turns milliseconds into whole seconds rounding up: 1000 gives 1 and 1001 gives
		// 2.
		assertEquals(1, dto.getTime(1000));
		assertEquals(2, dto.getTime(1001));
	}

	@Test
	public void aMissionCountsNoTimeWhilePaused() throws Exception {
		driver = new AppDriver();
		GameMission.onBegin("level 1", "quest", "session");
		GameMission.onPause("level 1");
		Thread.sleep(1100);
		// A second pause while already paused must not count the 1.1 s slept, so the duration in
		// the completed record stays at most 1.
		GameMission.onPause("level 1");
		assertTrue(GameMission.onComplete("level 1").getLong("duration") <= 1);
	}

	@Test
	public void aMissingChannelIsRefused() throws Exception {
		driver = new AppDriver();
		// Removes the channel entry from the app's manifest meta-data, so the initialize call
		// after it reads the settings without a channel.
		shadowOf(driver.app.getPackageManager()).getInternalMutablePackageInfo(driver.app.getPackageName())
				.applicationInfo.metaData.remove(DalvoMex.META_CHANNEL);
		DalvoMex.initialize(driver.app);
		AnalyticsSession.Page page = new AnalyticsSession.Page("Page A", 5000);
		// Logging an event, building a page record and building a first-boot record must each
		// refuse with the same code.
		for (org.junit.function.ThrowingRunnable build : new org.junit.function.ThrowingRunnable[] {
				() -> MLAnalytics.logEvent("Refused", null),
				() -> new PageDTO().getData("id", driver.app, 5000, false, false, page, null, "session", MLInstallation.getCurrentAnalyticsChannel()),
				() -> new FirstBootDTO().getData("id") }) {
			assertEquals(MLExceptionHandler.CHANNEL_NOT_SET_UP, assertThrows(MLException.class, build).getCode());
		}
	}
}

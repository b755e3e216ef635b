/*
 * The static lists hold the queue for the whole process, and every access to them is synchronized
 * on the class. Records saved from other threads while a batch is out therefore join the next one.
 */
package com.dalvomex;

import com.dalvomex.exception.MLException;
import com.dalvomex.internal.EventListener;
import com.dalvomex.utils.MLUtils;
import com.dalvomex.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Queues the analytics records and, each time the service runs its listeners, posts everything
 * queued as one batch {"pages": [...], "sessions": [...], "events": [...], "firstBoot": [...]} to
 * DalvoMex.analyticsApiUrl. A failed post puts the records back. The first-boot record goes once
 * per installation.
 */
class AnalyticsEvent implements EventListener {

	private static final String TAG = "ML[AnalyticsEvent]";
	private static final String PREFS_FIRST_BOOT_SENT = "analytics_first_boot_sent";

	private static final List<JSONObject> pages = new ArrayList<JSONObject>();
	private static final List<JSONObject> sessions = new ArrayList<JSONObject>();
	private static final List<JSONObject> events = new ArrayList<JSONObject>();
	private static final SessionDTO sessionHeader = new SessionDTO();

	static synchronized void savePage(JSONObject page) {
		pages.add(page);
	}

	static synchronized void saveSession(JSONObject session) {
		sessions.add(session);
	}

	static synchronized void saveEvent(JSONObject event) {
		events.add(event);
	}

	/**
	 * Copies, then clears, in one locked step, so a record saved meanwhile lands in the list for
	 * the next run.
	 */
	private static synchronized List<JSONObject> take(List<JSONObject> records) {
		List<JSONObject> taken = new ArrayList<JSONObject>(records);
		records.clear();
		return taken;
	}

	private static synchronized void putBack(List<JSONObject> records, List<JSONObject> taken) {
		// Index 0 keeps the failed records ahead of any saved during the post: if pages [a, b]
		// fail while c arrives, the list becomes [a, b, c].
		records.addAll(0, taken);
	}

	@Override
	public void onEvent(Object event) {
		List<JSONObject> sentPages = take(pages);
		List<JSONObject> sentSessions = take(sessions);
		List<JSONObject> sentEvents = take(events);
		// The preference holds 0 until a first-boot record has been sent, then the send time in
		// milliseconds, so any nonzero value stops further first-boot records.
		boolean firstBoot = PreferencesUtils.getLong(DalvoMex.getApplicationContext(), DalvoMex.getPreferencesName(), PREFS_FIRST_BOOT_SENT, 0) == 0;
		// With nothing to send, this returns before any network call.
		if (sentPages.isEmpty() && sentSessions.isEmpty() && sentEvents.isEmpty() && !firstBoot) {
			return;
		}
		try {
			for (JSONObject session : sentSessions) {
				sessionHeader.updateInstallationCreatedAt(session);
			}
			JSONObject batch = new JSONObject();
			batch.put("pages", new JSONArray(sentPages));
			batch.put("sessions", new JSONArray(sentSessions));
			batch.put("events", new JSONArray(sentEvents));
			if (firstBoot) {
				batch.put("firstBoot", new JSONArray().put(new JSONObject(new FirstBootDTO().getData(MLUtils.getUUID()))));
			}
			AnalyticsCommandCreator.constructAnalytics(batch).execute();
			// Reached only when execute did not throw, so a failure leaves the first-boot record
			// to be retried on the next run.
			if (firstBoot) {
				PreferencesUtils.putLong(DalvoMex.getApplicationContext(), DalvoMex.getPreferencesName(), PREFS_FIRST_BOOT_SENT, System.currentTimeMillis());
			}
		} catch (MLException | JSONException e) {
			MLLog.e(TAG, e);
			putBack(pages, sentPages);
			putBack(sessions, sentSessions);
			putBack(events, sentEvents);
		}
	}
}

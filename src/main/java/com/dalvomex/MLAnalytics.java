/*
 * Static entry point that sends screen and page lifecycle calls into one session created on first
 * use. It also turns logged events into saved records and then asks the analytics service to run.
 */
package com.dalvomex;

import android.app.Activity;

import com.dalvomex.utils.MLUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * Public analytics API: screens report resume/pause and page start/end into one session, and the
 * app logs named events. Call from the main thread, after DalvoMex.initialize.
 */
public final class MLAnalytics {

	private static final EventDTO sEventHeader = new EventDTO();
	/**
	 * Created on first use without any locking, so it depends on the main-thread rule in the class
	 * comment.
	 */
	private static AnalyticsSession sSession;

	private MLAnalytics() {
	}

	private static AnalyticsSession session() {
		if (sSession == null) {
			sSession = new AnalyticsSession();
		}
		return sSession;
	}

	public static void onResume(Activity activity) {
		session().onResume(activity, false);
	}

	public static void onPause(Activity activity) {
		session().onPause(activity);
	}

	public static void onPageStart(String pageName) {
		session().startPage(pageName, System.currentTimeMillis());
	}

	public static void onPageEnd(String pageName) {
		session().endPage(pageName, System.currentTimeMillis());
	}

	public static void logEvent(String eventId, Map<String, String> attributes) {
		// Each event gets a fresh UUID and a count of 1 and is saved before the service is asked
		// to run.
		AnalyticsEvent.saveEvent(new JSONObject(sEventHeader.getData(MLUtils.getUUID(), DalvoMex.getApplicationContext(), eventId, 1,
				System.currentTimeMillis(), attributes)));
		DalvoMex.analyticsService.execute();
	}
}

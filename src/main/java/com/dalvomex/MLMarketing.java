/*
 * Keeps one preferences entry that holds the start time of the most recent session, written by
 * triggerSessionStart.
 */
package com.dalvomex;

import com.dalvomex.utils.PreferencesUtils;

/**
 * Marketing hooks of the analytics session.
 */
final class MLMarketing {

	static final String PREFS_SESSION_START = "marketing_session_start";

	private MLMarketing() {
	}

	/**
	 * Records when the latest session started, for campaigns that trigger on a session start.
	 */
	static void triggerSessionStart() {
		MLLog.d("ML[MLMarketing]", "Session start trigger.");
		// Epoch milliseconds. Each call overwrites the last value, so only the latest start is
		// kept.
		PreferencesUtils.putLong(DalvoMex.getApplicationContext(), DalvoMex.getPreferencesName(), PREFS_SESSION_START, System.currentTimeMillis());
	}
}

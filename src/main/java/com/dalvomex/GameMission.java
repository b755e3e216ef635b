/*
 * Records one game mission at a time and turns its begin, complete and fail events into analytics
 * JSON records. The static entry points share currentMission under mutex: onBegin creates and
 * stores it, onPause and onResume move its timer, and onComplete and onFailed set a status, close
 * the timer, serialize it and clear it. A call whose missionId differs from the open mission is
 * logged and ignored, and returns null or nothing. toJSON reads the channel, app, installation and
 * user values when it runs, not when the mission is created.
 */
package com.dalvomex;

import android.content.Context;

import com.dalvomex.exception.MLExceptionHandler;
import com.dalvomex.utils.JSONDelegate;
import com.dalvomex.utils.MLUtils;
import com.dalvomex.utils.ManifestInfo;

import org.json.JSONObject;

class GameMission extends EventuallyDTO {
	private static final String TAG = "ML[GameMission]";

	private static final String UUID = "uuid";

	private static final String APP_ID = "appId";

	private static final String CHANNEL = "channel";

	private static final String SESSION_ID = "sessionId";

	private static final String MISSION_SESSION_ID = "missionSessionId";

	private static final String TYPE = "type";

	private static final String STATUS = "status";

	private static final String APP_VERSION = "appVersion";

	private static final String INSTALLATION_ID = "installationId";

	private static final String USER_ID = "userId";

	private static final String MISSION_ID = "missionId";

	private static final String DURATION = "duration";

	private static final String REASON = "reason";

	/**
	 * Statuses are sent as strings: "0" for begin, "1" for complete and "2" for failed.
	 */
	private static final String STATUS_BEGIN = "0";

	private static final String STATUS_COMPLETE = "1";

	private static final String STATUS_FAILED = "2";

	/**
	 * The single open mission, or null when none is open; it is read and written only while
	 * holding mutex.
	 */
	private static GameMission currentMission;

	private static final Object mutex = new Object();

	private String sessionId;

	private String missionSessionId;

	private String type;

	private String status;

	private String missionId;

	/**
	 * Wall-clock milliseconds of the latest onStart or onResume; duration adds up the spans since
	 * then.
	 */
	private long start;

	private long duration;

	/**
	 * True between onPause and onResume, so onPause and onEnd do not count the paused span.
	 */
	private boolean paused;

	private String reason;

	static String getMissionId() {
		synchronized (mutex) {
			return currentMission == null ? null : currentMission.missionId;
		}
	}

	static JSONObject onBegin(String missionId, String type, String sessionId) {
		synchronized (mutex) {
			// A second begin before complete or fail returns null and leaves the first mission
			// open and unchanged.
			if (currentMission != null) {
				// has previous mission
				MLLog.e(TAG, "Unable to begin new mission because previous mission hasn't ended.");
				return null;
			}
			GameMission mission = new GameMission();
			mission.setSessionId(sessionId);
			// Each begin gets a fresh missionSessionId, so two runs of the same missionId can be
			// told apart.
			mission.setMissionSessionId(MLUtils.getUUID());
			mission.setType(type);
			mission.setStatus(STATUS_BEGIN);
			mission.setMissionId(missionId);
			// The timer starts before the mission is stored, and duration is still 0 in the begin
			// record.
			mission.onStart();
			GameMission.currentMission = mission;
			return mission.toJSON();
		}
	}

	static JSONObject onComplete(String missionId) {
		synchronized (mutex) {
			// A complete for a different missionId returns null and keeps the current mission
			// open.
			if (currentMission == null || !currentMission.missionId.equals(missionId)) {
				// no matching pending mission, just return.
				MLLog.e(TAG, "Unable to begin new mission because previous mission hasn't ended.");
				return null;
			}
			currentMission.setStatus(STATUS_COMPLETE);
			// onEnd must run before toJSON so the record carries the final duration.
			currentMission.onEnd();
			JSONObject json = currentMission.toJSON();
			// Cleared only after toJSON returns; if toJSON throws because no channel is set, the
			// mission stays open and can be completed again.
			currentMission = null;
			return json;
		}
	}

	static JSONObject onFailed(String missionId, String reason) {
		synchronized (mutex) {
			if (currentMission == null || !currentMission.missionId.equals(missionId)) {
				// no matching pending mission, just return.
				MLLog.e(TAG, "Unable to begin new mission because previous mission hasn't ended.");
				return null;
			}
			currentMission.setStatus(STATUS_FAILED);
			currentMission.onEnd();
			// The reason is set after onEnd, which only touches timing fields, so it still reaches
			// the JSON below.
			currentMission.setReason(reason);
			JSONObject json = currentMission.toJSON();
			currentMission = null;
			return json;
		}
	}

	static void onPause(String missionId) {
		synchronized (mutex) {
			if (currentMission == null || !currentMission.missionId.equals(missionId)) {
				// no matching pending mission, just return.
				MLLog.e(TAG, "Unable to begin new mission because previous mission hasn't ended.");
				return;
			}
			currentMission.onPause();
		}
	}

	static void onResume(String missionId) {
		synchronized (mutex) {
			if (currentMission == null || !currentMission.missionId.equals(missionId)) {
				// no matching pending mission, just return.
				MLLog.e(TAG, "Unable to begin new mission because previous mission hasn't ended.");
				return;
			}
			currentMission.onResume();
		}
	}


	public void onEnd() {
		// Adds the span since the last start or resume to the running total, unless paused.
		// Example: start at 1000 and pause at 4000 adds 3000; resume at 10000 and end at 12000
		// adds 2000, giving 5000.
		if (!paused) {
			duration = System.currentTimeMillis() - start + duration;
		}
	}

	/**
	 * Closes the current span once: with start 1000 and a pause at 4000, duration grows by 3000,
	 * and a second pause adds nothing.
	 */
	public void onPause() {
		if (!paused) {
			duration = System.currentTimeMillis() - start + duration;
			paused = true;
		}
	}

	public void onResume() {
		// Starts a new span from now, whether or not the mission was paused.
		start = System.currentTimeMillis();
		paused = false;
	}

	public void onStart() {
		start = System.currentTimeMillis();
	}

	@Override
	JSONObject toJSON() {
		String channel = MLInstallation.getCurrentAnalyticsChannel();
		if (channel == null) {
			// Throws from any begin, complete or fail call while the analytics channel is not set
			// up.
			throw MLExceptionHandler.channelNotSetUp();
		}
		Context context = DalvoMex.getApplicationContext();
		String userId = MLUser.getCurrentUserId();
		return new JSONDelegate()
				.putAlways(UUID, MLUtils.getUUID())
				.putAlways(APP_ID, DalvoMex.getApplicationId())
				.putAlways(CHANNEL, channel)
				.putAlways(SESSION_ID, sessionId)
				.putAlways(MISSION_SESSION_ID, missionSessionId)
				.putAlways(TYPE, type)
				.putAlways(STATUS, status)
				.putAlways(APP_VERSION, ManifestInfo.getAppVersion(context))
				.putAlways(INSTALLATION_ID, MLInstallation.getCurrentInstallationId())
				.putAlways(USER_ID, userId)
				.putAlways(MISSION_ID, missionId)
				.putAlways(DURATION, getTime(duration))
				.putAlways(REASON, reason)
				.build();
	}

	public void setMissionId(String missionId) {
		this.missionId = missionId;
	}

	public void setMissionSessionId(String missionSessionId) {
		this.missionSessionId = missionSessionId;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setType(String type) {
		this.type = type;
	}
}

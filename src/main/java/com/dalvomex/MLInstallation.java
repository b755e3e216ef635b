/*
 * Keeps this device's installation as a singleton loaded on first use. The first
 * getCurrentInstallation call restores it from the SDK preferences as JSON. If nothing is stored,
 * it creates one with a new UUID, device type "android" and the current date, and stores it at
 * once. Every setter writes the whole object back to preferences, so the stored copy follows local
 * changes. MLInstallationManager sends it to the server.
 */
package com.dalvomex;

import com.dalvomex.exception.MLExceptionHandler;
import com.dalvomex.utils.MLUtils;
import com.dalvomex.utils.PreferencesUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This app's installation on this device. Created once, with a new id, and kept in the SDK's
 * preferences.
 */
public class MLInstallation extends MLObject {

	private static final String PREFS_INSTALLATION = "currentInstallation";
	private static final String INSTALLATION_ID = "installationId";
	private static final String DEVICE_TOKEN = "deviceToken";
	private static final String DEVICE_TYPE = "deviceType";
	private static final String PUSH_TYPE = "pushType";

	private static MLInstallation currentInstallation;

	public MLInstallation() {
		className = "_Installation";
	}

	/**
	 * synchronized, so two threads cannot each create an installation with a different id.
	 */
	public static synchronized MLInstallation getCurrentInstallation() {
		if (currentInstallation == null) {
			MLInstallation installation = new MLInstallation();
			String saved = PreferencesUtils.getString(DalvoMex.getApplicationContext(), DalvoMex.getPreferencesName(), PREFS_INSTALLATION, null);
			if (saved != null) {
				try {
					// isComplete is true, so the stored fields replace everything. Corrupt stored
					// JSON throws MLException with INVALID_JSON rather than creating a new
					// installation.
					installation.mergeFromServer(new JSONObject(saved), true);
				} catch (JSONException e) {
					throw MLExceptionHandler.parseJsonError(e);
				}
			} else {
				installation.put(INSTALLATION_ID, MLUtils.getUUID());
				installation.put(DEVICE_TYPE, "android");
				installation.setCreatedAt(new Date());
				// Saved at once, so the next process start reads back the same installation id.
				installation.saveLocally();
			}
			currentInstallation = installation;
		}
		return currentInstallation;
	}

	public static String getCurrentInstallationId() {
		return (String) getCurrentInstallation().get(INSTALLATION_ID);
	}

	public static Date getCurrentInstallationCreatedAt() {
		return getCurrentInstallation().getCreatedAt();
	}

	/**
	 * The channel named in the manifest (DalvoMex.META_CHANNEL).
	 */
	public static String getCurrentAnalyticsChannel() {
		return DalvoMex.getChannel();
	}

	void saveLocally() {
		// Stores the full toJSON form, including objectId and createdAt, which is the form the
		// restore path parses.
		PreferencesUtils.putString(DalvoMex.getApplicationContext(), DalvoMex.getPreferencesName(), PREFS_INSTALLATION, toJSON().toString());
	}

	public String getDeviceToken() {
		return (String) get(DEVICE_TOKEN);
	}

	public void setDeviceToken(String deviceToken) {
		put(DEVICE_TOKEN, deviceToken);
		saveLocally();
	}

	public void useGCM() {
		// Records the push type and saves at once, as setDeviceToken does.
		put(PUSH_TYPE, "gcm");
		saveLocally();
	}
}

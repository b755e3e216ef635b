/*
 * Sends an installation to the server. The request and its JSON body are built on the calling
 * thread, and the blocking Command then runs on cloudDataService. The reply is merged into the
 * installation, the result is stored locally, and the callback is told. A reply that cannot be
 * parsed reaches the callback as an error.
 */
package com.dalvomex;

import com.dalvomex.exception.MLExceptionHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves installations to the REST API (POST restApiUrl + "/installations") in the background.
 */
public final class MLInstallationManager {

	private MLInstallationManager() {
	}

	public static void saveInBackground(MLInstallation installation) {
		saveInBackground(installation, null);
	}

	/**
	 * The reply's fields (objectId, createdAt...) are merged into the installation and kept.
	 */
	public static void saveInBackground(final MLInstallation installation, final SaveCallback callback) {
		// The body is taken from the installation now, so changes made after this call are not
		// sent.
		final MLRequest request = new MLRequest.Builder()
				.url(DalvoMex.restApiUrl + "/installations")
				.method(1)
				.body(MLRequest.Body.from(installation.toJSON()))
				.headers(MLHeaders.defaultHeaders())
				.create();
		DalvoMex.cloudDataService.execute(new Runnable() {

			@Override
			public void run() {
				Command.createCommand(request, new TaskJSONObject<Void>(callback) {

					@Override
					protected void handleResponse(JSONObject jsonObject) {
						try {
							// isComplete is false, so only the fields in the reply are updated and
							// local ones stay.
							installation.mergeFromServer(jsonObject, false);
						} catch (JSONException e) {
							onError(callback, MLExceptionHandler.parseJsonError(e));
							return;
						}
						// Stored only after a successful merge, so a failed reply leaves the saved
						// copy unchanged.
						installation.saveLocally();
						onSuccess(callback, null);
					}
				}).execute();
			}
		});
	}
}

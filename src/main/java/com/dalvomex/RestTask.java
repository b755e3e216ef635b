/*
 * Base of REST tasks. Subclasses run command's request in execute. onSuccess and onError skip a
 * null callback and otherwise deliver through internalDone on the main thread.
 */
package com.dalvomex;

import com.dalvomex.exception.MLException;

import org.json.JSONObject;

/**
 * Runs the request of its command and reports the outcome to a callback.
 */
abstract class RestTask {

	/**
	 * Must be set before execute, because requestJSONObject reads it.
	 */
	Command command;

	public abstract void execute();

	JSONObject requestJSONObject() {
		return command.request();
	}

	<T> void onSuccess(MLCallback<T> callback, T result) {
		if (callback != null) {
			callback.internalDone(result, null);
		}
	}

	void onError(MLCallback<?> callback, MLException e) {
		if (callback != null) {
			callback.internalDone(null, e);
		}
	}
}

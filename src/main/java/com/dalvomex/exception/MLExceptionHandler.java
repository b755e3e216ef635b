/*
 * Holds the error codes and factories that build MLExceptions with fixed messages. The factories
 * return the exception instead of throwing it, so callers write throw themselves and the compiler
 * sees that control ends there.
 */
package com.dalvomex.exception;

import org.json.JSONException;

/**
 * Builds the SDK's exceptions; callers throw the result.
 */
public final class MLExceptionHandler {

	/**
	 * Used when an MLException wraps another throwable instead of carrying a specific code.
	 */
	public static final int OTHER_CAUSE = -1;
	public static final int CONNECTION_FAILED = 100;
	public static final int OBJECT_NOT_FOUND = 101;
	/**
	 * Shared by encode and parse failures; only the message tells them apart.
	 */
	public static final int INVALID_JSON = 107;
	public static final int MISSING_CLASS_NAME = 103;
	public static final int CHANNEL_NOT_SET_UP = 150;

	private MLExceptionHandler() {
	}

	public static MLException channelNotSetUp() {
		return new MLException(CHANNEL_NOT_SET_UP, "The analytics channel is not set up in the manifest.");
	}

	public static MLException encodeJsonError(String what, JSONException e) {
		// what names the thing being encoded, such as a class name or a key.
		return new MLException(INVALID_JSON, "Unable to encode " + what + " as JSON: " + e.getMessage());
	}

	public static MLException missingClassName() {
		return new MLException(MISSING_CLASS_NAME, "The class name is missing.");
	}

	public static MLException notFound() {
		return new MLException(OBJECT_NOT_FOUND, "Object not found.");
	}

	public static MLException parseJsonError(JSONException e) {
		return new MLException(INVALID_JSON, "Unable to parse the response: " + e.getMessage());
	}
}

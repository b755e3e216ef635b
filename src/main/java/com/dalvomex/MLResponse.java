/*
 * Holds a finished reply's status and text body. parseResponse turns the body into JSON and turns
 * failures into MLException.
 */
package com.dalvomex;

import com.dalvomex.exception.MLException;
import com.dalvomex.exception.MLExceptionHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Status code and body text of an HTTP response.
 */
public class MLResponse {

	final int code;
	final String body;

	MLResponse(int code, String body) {
		this.code = code;
		this.body = body;
	}

	/**
	 * The body as a JSONObject. A body that is not JSON throws MLException: with the
	 * HTTP status as code for an error status, else as a parse error.
	 */
	public <T> T parseResponse(Class<T> type) {
		try {
			// Only JSONObject.class works as type; any other class makes cast throw
			// ClassCastException.
			return type.cast(new JSONObject(body));
		} catch (JSONException e) {
			// For example, a 500 with an HTML body becomes MLException(500, body), and a 200 with
			// bad JSON becomes INVALID_JSON. An error status whose body is valid JSON is returned,
			// not thrown.
			if (code >= 400) {
				throw new MLException(code, body);
			}
			throw MLExceptionHandler.parseJsonError(e);
		}
	}
}

/*
 * Builds a JSONObject through chained puts and stores nulls as JSONObject.NULL, so every key put
 * is present.
 */
package com.dalvomex.utils;

import com.dalvomex.exception.MLExceptionHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fluent JSONObject builder; a null value is kept as JSON null.
 */
public class JSONDelegate {

	private final JSONObject json = new JSONObject();

	public JSONDelegate putAlways(String key, Object value) {
		try {
			// A plain put with null would remove the key. Encoding errors become an MLException
			// naming the key.
			json.put(key, value == null ? JSONObject.NULL : value);
		} catch (JSONException e) {
			throw MLExceptionHandler.encodeJsonError(key, e);
		}
		return this;
	}

	public JSONObject build() {
		// Returns the live object, not a copy, so later puts still change it.
		return json;
	}
}

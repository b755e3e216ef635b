/*
 * Small static helpers: random UUID text, a null-or-empty string test, and a recursive copy of a
 * JSONObject into an Android Bundle; the Separator enum carries the separator text through
 * value().
 */
package com.dalvomex.utils;

import android.os.Bundle;

import java.util.Iterator;
import java.util.UUID;

import org.json.JSONObject;

public final class MLUtils {

	public enum Separator {
		COMMA(",");

		private final String value;

		Separator(String value) {
			this.value = value;
		}

		public String value() {
			return value;
		}
	}

	private MLUtils() {
	}

	public static String getUUID() {
		return UUID.randomUUID().toString();
	}

	public static boolean isNotNullAndNotEmpty(String value) {
		// A string of only spaces has length above zero and so counts as not empty.
		return value != null && value.length() > 0;
	}

	/**
	 * Copies a JSON object into a Bundle: booleans and numbers keep their type, nested objects
	 * become Bundles, anything else is stored as its text.
	 */
	public static Bundle toBundle(JSONObject json) {
		Bundle bundle = new Bundle();
		// Each key is handled once, so the Bundle ends with as many entries as the JSON object has
		// keys.
		for (Iterator<String> keys = json.keys(); keys.hasNext();) {
			String key = keys.next();
			Object value = json.opt(key);
			if (value instanceof Boolean) {
				bundle.putBoolean(key, (Boolean) value);
			} else if (value instanceof Integer) {
				bundle.putInt(key, (Integer) value);
			} else if (value instanceof Long) {
				bundle.putLong(key, (Long) value);
			} else if (value instanceof Double) {
				bundle.putDouble(key, (Double) value);
			} else if (value instanceof JSONObject) {
				// The nested object is converted by the same method, so any depth of nesting
				// becomes Bundles inside Bundles.
				bundle.putBundle(key, toBundle((JSONObject) value));
			} else {
				// Every other value, including a JSONArray or JSONObject.NULL, is stored as the
				// text String.valueOf gives for it.
				bundle.putString(key, String.valueOf(value));
			}
		}
		return bundle;
	}
}

/*
 * Reads and writes single values in a named SharedPreferences file opened in MODE_PRIVATE. Each
 * call opens the file by name through prefs, so callers pass the same name and key pair to read
 * back what they stored.
 */
package com.dalvomex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences access keyed by (preferences file, key).
 */
public final class PreferencesUtils {

	private PreferencesUtils() {
	}

	private static SharedPreferences prefs(Context context, String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String name, String key, String defValue) {
		return prefs(context, name).getString(key, defValue);
	}

	public static void putString(Context context, String name, String key, String value) {
		// apply() updates the in-memory values at once and writes to disk in the background, so a
		// later getString sees the value without waiting.
		prefs(context, name).edit().putString(key, value).apply();
	}

	public static long getLong(Context context, String name, String key, long defValue) {
		return prefs(context, name).getLong(key, defValue);
	}

	public static void putLong(Context context, String name, String key, long value) {
		// Same asynchronous apply() as putString.
		prefs(context, name).edit().putLong(key, value).apply();
	}
}

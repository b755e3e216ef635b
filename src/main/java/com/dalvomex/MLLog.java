/*
 * Thin static wrappers over android.util.Log. The Throwable form logs its message, or "null" when
 * the message is missing, along with the stack trace.
 */
package com.dalvomex;

import android.util.Log;

/**
 * The SDK's logger over android.util.Log.
 */
public final class MLLog {

	private MLLog() {
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String tag, Throwable t) {
		Log.e(tag, String.valueOf(t.getMessage()), t);
	}
}

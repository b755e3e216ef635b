// Stand-in: the analytics agent (not served); a(event, params) logs the event through android.util.Log
package com.a.a;

import android.util.Log;

import java.util.Map;

public final class a_2 {

	public static void a(String event, Map<String, String> params) {
		Log.i("Analytics", event + " " + params);
	}
}

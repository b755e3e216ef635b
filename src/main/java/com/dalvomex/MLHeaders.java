/*
 * Builds the headers that REST requests send, currently only the application id, as a new mutable
 * map on each call so callers can add to it.
 */
package com.dalvomex;

import java.util.HashMap;
import java.util.Map;

final class MLHeaders {

	static final String APPLICATION_ID = "X-DalvoMex-Application-Id";

	private MLHeaders() {
	}

	static Map<String, String> defaultHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put(APPLICATION_ID, DalvoMex.getApplicationId());
		return headers;
	}
}

package com.dalvomex;

import java.util.HashMap;
import java.util.Map;

final class MLHeaders {

	static final String APPLICATION_ID = "X-DalvoMex-Application-Id";
	static final String CLIENT_KEY = "X-DalvoMex-Client-Key";
	static final String SDK_VERSION = "X-DalvoMex-Sdk-Version";

	private MLHeaders() {
	}

	static Map<String, String> defaultHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put(APPLICATION_ID, DalvoMex.getApplicationId());
		headers.put(CLIENT_KEY, DalvoMex.getApplicationKey());
		headers.put(SDK_VERSION, DalvoMex.SDK_VERSION);
		return headers;
	}
}

// Stand-in: the SDK's vendored Volley Response, only its error listener interface
package com.dalvomex.external.volley;

public class Response {

	/**
	 * Only ErrorListener; Volley's generic Response also has Listener and result.
	 */
	public interface ErrorListener {
		void onErrorResponse(VolleyError error);
	}
}

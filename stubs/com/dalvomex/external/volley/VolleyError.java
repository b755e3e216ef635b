// Stand-in: the SDK's vendored Volley VolleyError
package com.dalvomex.external.volley;

/**
 * Lacks Volley's message constructors and network-time field.
 */
public class VolleyError extends Exception {

	public final NetworkResponse networkResponse;

	public VolleyError() {
		networkResponse = null;
	}

	public VolleyError(NetworkResponse response) {
		networkResponse = response;
	}

	public VolleyError(Throwable cause) {
		super(cause);
		networkResponse = null;
	}
}

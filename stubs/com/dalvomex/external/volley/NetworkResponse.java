// Stand-in: the SDK's vendored Volley NetworkResponse, the body bytes of an HTTP reply
package com.dalvomex.external.volley;

public class NetworkResponse {

	/**
	 * Only the body; Volley's NetworkResponse also has statusCode and headers.
	 */
	public byte[] data;
}

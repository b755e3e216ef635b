// Stub: the SDK's vendored Volley NetworkResponse, the body bytes of an HTTP reply.
package com.dalvomex.external.volley;

public class NetworkResponse {

	public final byte[] data;

	public NetworkResponse(byte[] data) {
		this.data = data;
	}
}

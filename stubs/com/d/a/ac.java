// Stub: obfuscated name of OkHttp's OkHttpClient, hands on to com.squareup.okhttp.OkHttpClient
package com.d.a;

import com.squareup.okhttp.Authenticator;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.Proxy;

public class ac {

	private final OkHttpClient client = new OkHttpClient();

	/** newCall: the call keeps the authenticator set at this moment. */
	public g a(af request) {
		return new g(client.newCall(request.request));
	}

	/** setAuthenticator; null restores the default. */
	public ac a(final b_2 authenticator) {
		client.setAuthenticator(authenticator == null ? null : new Authenticator() {
			@Override
			public Request authenticate(Proxy proxy, Response response) throws IOException {
				return unwrap(authenticator.a(proxy, new ak(response)));
			}

			@Override
			public Request authenticateProxy(Proxy proxy, Response response) throws IOException {
				return unwrap(authenticator.b(proxy, new ak(response)));
			}
		});
		return this;
	}

	private static Request unwrap(af request) {
		return request == null ? null : request.request;
	}
}

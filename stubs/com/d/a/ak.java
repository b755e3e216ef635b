// Stub: obfuscated name of OkHttp's Response, hands on to com.squareup.okhttp.Response
package com.d.a;

import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

public final class ak {

	final Response response;

	ak(Response response) {
		this.response = response;
	}

	public af a() {
		return new af(response.request());
	}

	public int c() {
		return response.code();
	}

	public boolean d() {
		return response.isSuccessful();
	}

	public Body g() {
		return new Body(response.body());
	}

	@Override
	public String toString() {
		return response.toString();
	}

	/** The response body (its type is never named by the code). */
	public static final class Body {

		private final ResponseBody body;

		Body(ResponseBody body) {
			this.body = body;
		}

		public String e() throws IOException {
			return body.string();
		}
	}
}

// Stub: obfuscated name of OkHttp's Request, hands on to com.squareup.okhttp.Request
package com.d.a;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

public final class af {

	final Request request;

	af(Request request) {
		this.request = request;
	}

	public String a(String name) {
		return request.header(name);
	}

	public String c() {
		return request.urlString();
	}

	public String d() {
		return request.method();
	}

	public ai f() {
		RequestBody body = request.body();
		return body == null ? null : new ai(body);
	}

	public ah g() {
		return new ah(request.newBuilder());
	}

	@Override
	public String toString() {
		return request.toString();
	}
}

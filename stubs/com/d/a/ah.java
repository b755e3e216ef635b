// Stub: obfuscated name of OkHttp's Request.Builder, hands on to com.squareup.okhttp.Request.Builder
package com.d.a;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;


public class ah {

	private final Request.Builder builder;

	public ah() {
		this(new Request.Builder());
	}

	ah(Request.Builder builder) {
		this.builder = builder;
	}

	public ah a(String url) {
		builder.url(url);
		return this;
	}

	public ah a() {
		builder.get();
		return this;
	}

	/** POST; a null body posts an empty one (parameters in the URL). */
	public ah a(ai body) {
		builder.post(body == null ? RequestBody.create(null, new byte[0]) : body.body);
		return this;
	}

	public ah a(String name, String value) {
		builder.header(name, value);
		return this;
	}

	public ah b(String name, String value) {
		builder.addHeader(name, value);
		return this;
	}

	public af b() {
		return new af(builder.build());
	}
}

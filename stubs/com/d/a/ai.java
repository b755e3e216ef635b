// Stub: obfuscated name of OkHttp's RequestBody, hands on to com.squareup.okhttp.RequestBody
package com.d.a;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

public final class ai {

	final RequestBody body;

	ai(RequestBody body) {
		this.body = body;
	}

	public static ai a(ab type, String content) {
		return new ai(RequestBody.create(type == null ? null : type.type, content));
	}

	public ab a() {
		MediaType type = body.contentType();
		return type == null ? null : new ab(type);
	}

	public void a(c.f sink) throws IOException {
		body.writeTo(sink.buffer);
	}
}

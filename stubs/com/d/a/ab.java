// Stub: obfuscated name of OkHttp's MediaType, hands on to com.squareup.okhttp.MediaType
package com.d.a;

import com.squareup.okhttp.MediaType;

public final class ab {

	final MediaType type;

	ab(MediaType type) {
		this.type = type;
	}

	public static ab a(String value) {
		MediaType type = MediaType.parse(value);
		return type == null ? null : new ab(type);
	}

	@Override
	public String toString() {
		return type.toString();
	}
}

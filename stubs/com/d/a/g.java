// Stub: obfuscated name of OkHttp's Call, hands on to com.squareup.okhttp.Call
package com.d.a;

import com.squareup.okhttp.Call;

import java.io.IOException;

public class g {

	private final Call call;

	g(Call call) {
		this.call = call;
	}

	public ak a() throws IOException {
		return new ak(call.execute());
	}
}

// Stub: obfuscated name of OkHttp's Credentials, hands on to com.squareup.okhttp.Credentials
package com.d.a;

import com.squareup.okhttp.Credentials;

public final class t {

	public static String a(String user, String password) {
		return Credentials.basic(user, password);
	}
}

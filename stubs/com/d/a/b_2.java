// Stub: obfuscated name of OkHttp's Authenticator (a() answers a 401, b() a 407); ac hands it on to com.squareup.okhttp.Authenticator
package com.d.a;

import java.io.IOException;
import java.net.Proxy;

public interface b_2 {

	af a(Proxy proxy, ak response) throws IOException;

	af b(Proxy proxy, ak response) throws IOException;
}

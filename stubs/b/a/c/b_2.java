// Stub: obfuscated name of signpost's HttpRequest (a() method, b() URL, a(name) header, a(name, value) set header, c() payload, d() content type, f() unwrap); b.a.a_2 hands it on to oauth.signpost.http.HttpRequest
package b.a.c;

import java.io.IOException;
import java.io.InputStream;

public interface b_2 {

	String a();

	String a(String name);

	void a(String name, String value);

	String b();

	InputStream c() throws IOException;

	String d();

	Object f();
}

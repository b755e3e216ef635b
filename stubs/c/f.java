// Stub: obfuscated name of Okio's Buffer, hands on to okio.Buffer
package c;

import java.io.InputStream;

public final class f {

	public final okio.Buffer buffer = new okio.Buffer();

	public InputStream h() {
		return buffer.inputStream();
	}
}

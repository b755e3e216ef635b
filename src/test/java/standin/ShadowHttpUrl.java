// Stand-in setting under Robolectric: OkHttp parses every request URL through standin.Redirect (-Dmshare.services)
package standin;

import static org.robolectric.util.reflector.Reflector.reflector;

import com.squareup.okhttp.HttpUrl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

@Implements(HttpUrl.class)
public class ShadowHttpUrl {

	@Implementation
	protected static HttpUrl parse(String url) {
		// Maps the URL through Redirect.url, then calls HttpUrl's original static parse. A plain
		// HttpUrl.parse here would reenter this shadow without end.
		return reflector(HttpUrlReflector.class).parse(Redirect.url(url));
	}

	@ForType(HttpUrl.class)
	interface HttpUrlReflector {

		@Static
		@Direct
		HttpUrl parse(String url);
	}
}

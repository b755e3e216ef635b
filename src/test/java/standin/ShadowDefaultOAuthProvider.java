// Stand-in setting under Robolectric: signpost's provider opens its token endpoints through standin.Redirect (-Dmshare.services)
package standin;

import static org.robolectric.util.reflector.Reflector.reflector;

import oauth.signpost.basic.DefaultOAuthProvider;
import oauth.signpost.http.HttpRequest;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(DefaultOAuthProvider.class)
public class ShadowDefaultOAuthProvider {

	@RealObject
	private DefaultOAuthProvider provider;

	/**
	 * Robolectric injects the provider instance this shadow belongs to, and the reflector needs it
	 * to call that instance's own method.
	 */
	@Implementation
	protected HttpRequest createRequest(String endpointUrl) throws Exception {
		// The endpoint goes through Redirect.url and then to the provider's original
		// createRequest. Calling provider.createRequest directly would land back in this shadow
		// and recurse.
		return reflector(ProviderReflector.class, provider).createRequest(Redirect.url(endpointUrl));
	}

	@ForType(DefaultOAuthProvider.class)
	interface ProviderReflector {

		@Direct
		HttpRequest createRequest(String endpointUrl) throws Exception;
	}
}

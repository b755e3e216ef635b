// Stub: obfuscated name of signpost's OAuthProvider (a = retrieveRequestToken, b = retrieveAccessToken), hands on to oauth.signpost.OAuthProvider
package b.a;

import oauth.signpost.exception.OAuthException;

public interface e_2 extends oauth.signpost.OAuthProvider {

	/** Returns the authorization URL. */
	default String a(d_2 consumer, String callbackUrl) throws OAuthException {
		return retrieveRequestToken(consumer, callbackUrl);
	}

	default void b(d_2 consumer, String verifier) throws OAuthException {
		retrieveAccessToken(consumer, verifier);
	}
}

// Stub: obfuscated name of signpost's DefaultOAuthProvider, hands on to oauth.signpost.basic.DefaultOAuthProvider
package b.a.a;

import oauth.signpost.basic.DefaultOAuthProvider;


public class b_2 extends DefaultOAuthProvider implements b.a.e_2 {

	public b_2(String requestTokenUrl, String authorizeUrl, String accessTokenUrl) {
		super(requestTokenUrl, accessTokenUrl, authorizeUrl);
	}
}

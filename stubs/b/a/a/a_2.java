// Stub: obfuscated name of signpost's DefaultOAuthConsumer, hands on to oauth.signpost.basic.DefaultOAuthConsumer
package b.a.a;

import oauth.signpost.basic.DefaultOAuthConsumer;

public class a_2 extends DefaultOAuthConsumer implements b.a.d_2 {

	public a_2(String consumerKey, String consumerSecret) {
		super(consumerKey, consumerSecret);
	}
}

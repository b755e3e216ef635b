// Stub: obfuscated name of signpost's OAuthConsumer interface (a() token, b() token secret), hands on to oauth.signpost.OAuthConsumer
package b.a;

public interface d_2 extends oauth.signpost.OAuthConsumer {

	default String a() {
		return getToken();
	}

	default String b() {
		return getTokenSecret();
	}
}

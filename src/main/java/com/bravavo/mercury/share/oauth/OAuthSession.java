package com.bravavo.mercury.share.oauth;

import android.support.v4.util.Pair;

import com.bravavo.mercury.share.util.ShareUtils;

/**
 * The authorization-URL step and the access-token step both read this session's consumer and
 * provider, so both steps act on the same objects.
 */
public class OAuthSession {

    final b.a.d_2 consumer;
    final b.a.e_2 provider;

    public OAuthSession(String requestTokenUrl, String authorizeUrl,
                        String accessTokenUrl, String consumerKey, String consumerSecret) {
        this.consumer = new b.a.a.a_2(consumerKey, consumerSecret);
        this.provider = new b.a.a.b_2(requestTokenUrl, authorizeUrl, accessTokenUrl);
    }

    public e.a_2<String> fetchAuthorizationUrl(String callbackUrl) {
        return e.a_2.a(new AuthUrlSubscriber(this, callbackUrl));
    }

    /**
     * Reads the oauth_verifier query parameter from callbackUrl; pass the result to
     * fetchAccessToken.
     */
    public String extractVerifier(String callbackUrl) {
        return ShareUtils.getQueryParam(callbackUrl, "oauth_verifier");
    }

    public e.a_2<Pair<String, String>> fetchAccessToken(String verifier) {
        return e.a_2.a(new AccessTokenSubscriber(this, verifier));
    }


}

/*
 * Drives a three-legged OAuth 1.0a sign-in with signpost's default consumer and provider, which
 * keep the request and access tokens between steps. Calls must go in order: fetchAuthorizationUrl,
 * then extractVerifier on the callback URL the user is sent back to, then fetchAccessToken with
 * that verifier. Each Observable does its network work again on every subscription.
 */
package com.bravavo.mercury.share.oauth;

import android.support.v4.util.Pair;

import com.bravavo.mercury.share.util.ShareUtils;

import oauth.signpost.OAuthProvider;
import oauth.signpost.basic.DefaultOAuthConsumer;
import oauth.signpost.basic.DefaultOAuthProvider;
import rx.Observable;

public class OAuthSession {

    final oauth.signpost.OAuthConsumer consumer;
    final OAuthProvider provider;

    public OAuthSession(String requestTokenUrl, String authorizeUrl,
                        String accessTokenUrl, String consumerKey, String consumerSecret) {
        this.consumer = new DefaultOAuthConsumer(consumerKey, consumerSecret);
        this.provider = new DefaultOAuthProvider(requestTokenUrl, accessTokenUrl, authorizeUrl);
    }

    public Observable<String> fetchAuthorizationUrl(String callbackUrl) {
        return Observable.create(new AuthUrlSubscriber(this, callbackUrl));
    }

    public String extractVerifier(String callbackUrl) {
        return ShareUtils.getQueryParam(callbackUrl, "oauth_verifier");
    }

    public Observable<Pair<String, String>> fetchAccessToken(String verifier) {
        return Observable.create(new AccessTokenSubscriber(this, verifier));
    }


}

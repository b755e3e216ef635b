/*
 * Signpost OAuth consumer for OkHttp requests: wrap gives signpost an HttpRequestAdapter to sign,
 * and any other request type throws IllegalArgumentException. The four-argument constructor also
 * sets an existing token and secret, so requests it signs carry them.
 */
package com.bravavo.mercury.share.oauth;

import com.squareup.okhttp.Request;

import oauth.signpost.AbstractOAuthConsumer;
import oauth.signpost.http.HttpRequest;

public class OAuthConsumer extends AbstractOAuthConsumer {

    public OAuthConsumer(String consumerKey, String consumerSecret) {
        super(consumerKey, consumerSecret);
    }

    public OAuthConsumer(String consumerKey, String consumerSecret, String token, String tokenSecret) {
        super(consumerKey, consumerSecret);
        setTokenWithSecret(token, tokenSecret);
    }

    @Override
    protected HttpRequest wrap(Object request) {
        if (request instanceof Request) {
            return new HttpRequestAdapter((Request) request);
        } else {
            throw new IllegalArgumentException("This consumer expects requests of type "
                    + Request.class.getCanonicalName());
        }
    }

}

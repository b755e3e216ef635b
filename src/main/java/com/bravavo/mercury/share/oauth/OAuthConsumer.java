package com.bravavo.mercury.share.oauth;

import com.d.a.af;

public class OAuthConsumer extends b.a.a_2 {

    public OAuthConsumer(String consumerKey, String consumerSecret) {
        super(consumerKey, consumerSecret);
    }

    /**
     * Also sets a token and secret right after construction, for requests signed with an existing
     * token.
     */
    public OAuthConsumer(String consumerKey, String consumerSecret, String token, String tokenSecret) {
        super(consumerKey, consumerSecret);
        a(token, tokenSecret);
    }

    @Override
    protected b.a.c.b_2 a(Object request) {
        if (request instanceof af) {
            return new HttpRequestAdapter((af) request);
        } else {
            throw new IllegalArgumentException("This consumer expects requests of type "
                    + b.a.c.b_2.class.getCanonicalName());
        }
    }

}

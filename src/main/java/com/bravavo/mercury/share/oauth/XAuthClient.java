package com.bravavo.mercury.share.oauth;

import android.support.v4.util.Pair;

import com.d.a.ac;

/**
 * Exchanges a username and password for a token pair. It sends one request to tokenUrl, signed by
 * the stored consumer.
 */
public class XAuthClient {

    final ac client;
    final OAuthConsumer consumer;
    final String tokenUrl;

    public XAuthClient(ac client, String tokenUrl, String consumerKey, String consumerSecret) {
        this.client = client;
        this.consumer = new OAuthConsumer(consumerKey, consumerSecret);
        this.tokenUrl = tokenUrl;
    }

    public e.a_2<Pair<String, String>> fetchAccessToken(String username, String password) {
        return e.a_2.a(new XAuthSubscriber(this, username, password));
    }

}

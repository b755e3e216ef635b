/*
 * Holds what an xAuth token exchange needs: the shared OkHttpClient, a consumer with only a key
 * and secret, and the token URL. fetchAccessToken defers all work to XAuthSubscriber until the
 * Observable is subscribed.
 */
package com.bravavo.mercury.share.oauth;

import android.support.v4.util.Pair;

import com.squareup.okhttp.OkHttpClient;

import rx.Observable;

public class XAuthClient {

    final OkHttpClient client;
    final OAuthConsumer consumer;
    final String tokenUrl;

    public XAuthClient(OkHttpClient client, String tokenUrl, String consumerKey, String consumerSecret) {
        this.client = client;
        this.consumer = new OAuthConsumer(consumerKey, consumerSecret);
        this.tokenUrl = tokenUrl;
    }

    public Observable<Pair<String, String>> fetchAccessToken(String username, String password) {
        return Observable.create(new XAuthSubscriber(this, username, password));
    }

}

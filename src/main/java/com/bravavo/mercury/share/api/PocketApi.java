/*
 * Holds the Pocket consumer key, an optional access token and a shared HTTP client. It offers
 * three steps as cold Observables: requesting a token for a redirect URL, exchanging it for an
 * access token, and saving an item.
 */
package com.bravavo.mercury.share.api;

import android.support.v4.util.Pair;

import com.squareup.okhttp.OkHttpClient;

import rx.Observable;

final class PocketApi {

    final OkHttpClient client;

    final String consumerKey;

    String token;

    PocketApi(OkHttpClient client, String key) {
        this.client = client;
        this.consumerKey = key;
    }

    PocketApi(OkHttpClient client, String key, String token) {
        this(client, key);
        this.token = token;
    }

    public Observable<String> requestToken(String redirectUrl) {
        return Observable.create(new PocketRequestToken(this, redirectUrl));
    }

    public Observable<Void> saveItem(String url, String title) {
        // title is passed before url here, the reverse of this method's parameter order.
        return Observable.create(new PocketAddTask(this, title, url));
    }

    public Observable<Pair<String, String>> fetchAccessToken(String requestToken) {
        return Observable.create(new PocketAccessToken(this, requestToken));
    }
}

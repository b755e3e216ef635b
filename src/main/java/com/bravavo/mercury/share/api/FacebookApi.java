/*
 * Pairs an HTTP client with a Facebook access token; each method returns a cold Observable that
 * sends one request with that token when subscribed.
 */
package com.bravavo.mercury.share.api;

import android.support.v4.util.Pair;

import com.squareup.okhttp.OkHttpClient;

import rx.Observable;

final class FacebookApi {

    final OkHttpClient client;

    final String accessToken;

    FacebookApi(OkHttpClient client, String accessToken) {
        this.client = client;
        this.accessToken = accessToken;
    }

    public Observable<Pair<String, String>> fetchUserInfo() {
        return Observable.create(new FacebookUserInfoSubscriber(this));
    }

    /**
     * content is sent as the post message and url as the link.
     */
    public Observable<Void> publish(String content, String url) {
        return Observable.create(new FacebookPublishSubscriber(this, content, url));
    }
}

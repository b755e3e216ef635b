/*
 * Pairs the HTTP client with an OAuthConsumer built from the app and user key pairs; each method
 * returns a cold Observable whose OnSubscribe signs its request with that consumer when
 * subscribed.
 */
package com.bravavo.mercury.share.api;

import android.support.v4.util.Pair;

import com.squareup.okhttp.OkHttpClient;
import com.bravavo.mercury.share.oauth.OAuthConsumer;

import rx.Observable;

final class TumblrApiClient {
    final OkHttpClient client;
    final OAuthConsumer signer;

    TumblrApiClient(OkHttpClient client,
                    String consumerKey,
                    String consumerSecret,
                    String token,
                    String tokenSecret) {
        this.client = client;
        signer = new OAuthConsumer(consumerKey, consumerSecret, token, tokenSecret);
    }

    public Observable<Pair<String, String>> fetchBlogs() {
        return Observable.create(new TumblrBlogsOnSubscribe(this));
    }

    public Observable<Void> createTextPost(String blogName, String body) {
        // TumblrPostOnSubscribe takes body before blogName, so the arguments are passed in swapped
        // order.
        return Observable.create(new TumblrPostOnSubscribe(this, body, blogName));
    }
}

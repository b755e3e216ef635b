/*
 * Shares one HTTP client across LinkedIn calls and keeps the credentials of two phases: key,
 * secret and state for exchanging a code, and a bearer token for the user-name and share requests.
 * The fields are mutable, so setToken can put a token on an instance that was built for the
 * exchange.
 */
package com.bravavo.mercury.share.api;

import android.support.v4.util.Pair;

import com.squareup.okhttp.OkHttpClient;

import rx.Observable;

/**
 * Linkedin API
 * <p/>
 * <p/>
 * Top-level operations:
 * - get access token using code
 * - get user name
 * - post comment
 */
final class LinkedinApi {

    final OkHttpClient client;

    String consumerKey;

    String consumerSecret;

    String state;

    /**
     * Null after the four-argument constructor until setToken is called.
     */
    String token;

    LinkedinApi(OkHttpClient client, String token) {
        this.client = client;
        this.token = token;
    }

    /**
     * For the token exchange.
     */
    LinkedinApi(OkHttpClient client, String key, String secret, String state) {
        this.client = client;
        this.consumerKey = key;
        this.consumerSecret = secret;
        this.state = state;
    }

    public Observable<String> fetchUserName() {
        return Observable.create(new LinkedinUserNameSubscriber(this));
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Observable<Pair<String, String>> requestAccessToken(String code) {
        return Observable.create(new LinkedinAccessTokenSubscriber(this, code));
    }

    public Observable<Void> postComment(String content) {
        return Observable.create(new LinkedinCommentSubscriber(this, content));
    }
}

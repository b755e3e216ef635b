/*
 * Groups the HTTP client and Weibo credentials; each method wraps one request in a cold Observable
 * that reads the current fields when subscribed.
 */
package com.bravavo.mercury.share.api;

import com.squareup.okhttp.OkHttpClient;

import org.json.JSONObject;

import rx.Observable;

final class WeiboApiClient {
    final OkHttpClient client;
    /**
     * Set only by the first constructor; the second leaves them null and serves calls that need
     * just the token.
     */
    String clientId;
    String clientSecret;
    String redirectUri;
    String token;

    WeiboApiClient(OkHttpClient client, String clientId, String clientSecret, String redirectUri) {
        this.client = client;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.redirectUri = redirectUri;
    }

    WeiboApiClient(OkHttpClient client, String token) {
        this.client = client;
        this.token = token;
    }

    /**
     * With the first constructor token starts null and fetchScreenName rejects a null token, so
     * setToken must run before that Observable is subscribed; it is read at subscription, not at
     * creation.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public Observable<JSONObject> requestAccessToken(String code) {
        return Observable.create(new WeiboAccessTokenOnSubscribe(this, code));
    }

    public Observable<String> fetchScreenName(String uid) {
        return Observable.create(new WeiboScreenNameOnSubscribe(this, uid));
    }

    public Observable<Void> postStatus(String status) {
        return Observable.create(new WeiboPostOnSubscribe(this, status));
    }
}

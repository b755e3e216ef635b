package com.bravavo.mercury.share.api;

import com.d.a.ac;

import org.json.JSONObject;

import e.a_2;

final class WeiboApiClient {
    final ac client;
    String clientId;
    String clientSecret;
    String redirectUri;
    String token;

    WeiboApiClient(ac client, String clientId, String clientSecret, String redirectUri) {
        this.client = client;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.redirectUri = redirectUri;
    }

    WeiboApiClient(ac client, String token) {
        this.client = client;
        this.token = token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public a_2<JSONObject> requestAccessToken(String code) {
        return a_2.a(new WeiboAccessTokenOnSubscribe(this, code));
    }

    public a_2<String> fetchScreenName(String uid) {
        return a_2.a(new WeiboScreenNameOnSubscribe(this, uid));
    }

    public a_2<Void> postStatus(String status) {
        return a_2.a(new WeiboPostOnSubscribe(this, status));
    }
}

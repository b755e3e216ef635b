package com.bravavo.mercury.share.api;

import android.support.v4.h.m;

import com.d.a.ac;

import e.a_2;

final class BufferApiClient {
    final ac client;
    String clientId;
    String clientSecret;
    String redirectUri;
    String token;

    BufferApiClient(ac client, String clientId, String clientSecret, String redirectUri) {
        this.client = client;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.redirectUri = redirectUri;
    }

    BufferApiClient(ac client, String token) {
        this.client = client;
        this.token = token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public a_2<String> requestAccessToken(String code) {
        return a_2.a(new BufferAccessTokenOnSubscribe(this, code));
    }

    public a_2<m<String, String>> fetchProfiles() {
        return a_2.a(new BufferProfilesOnSubscribe(this));
    }

    public a_2<Void> createUpdate(String text, String profileId) {
        return a_2.a(new BufferPostOnSubscribe(this, profileId, text));
    }
}

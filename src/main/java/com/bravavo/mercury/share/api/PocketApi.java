package com.bravavo.mercury.share.api;

import android.support.v4.h.m;

import com.d.a.ac;

import e.a_2;

final class PocketApi {

    final ac client;

    final String consumerKey;

    String token;

    /**
     * Token stays null; only the token requests are meant to follow.
     */
    PocketApi(ac client, String key) {
        this.client = client;
        this.consumerKey = key;
    }

    /**
     * For saving items once an access token is known.
     */
    PocketApi(ac client, String key, String token) {
        this(client, key);
        this.token = token;
    }

    public a_2<String> requestToken(String redirectUrl) {
        return a_2.a(new PocketRequestToken(this, redirectUrl));
    }

    public a_2<Void> saveItem(String url, String title) {
        return a_2.a(new PocketAddTask(this, title, url));
    }

    public a_2<m<String, String>> fetchAccessToken(String s) {
        return a_2.a(new PocketAccessToken(this, s));
    }
}

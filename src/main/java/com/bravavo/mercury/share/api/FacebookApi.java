package com.bravavo.mercury.share.api;

import android.support.v4.h.m;

import com.d.a.ac;

import e.a_2;

/**
 * The token is only ever handed to FacebookUrls, which build the request URLs from it.
 */
final class FacebookApi {

    final ac client;

    final String accessToken;

    FacebookApi(ac client, String accessToken) {
        this.client = client;
        this.accessToken = accessToken;
    }

    public a_2<m<String, String>> fetchUserInfo() {
        return a_2.a(new FacebookUserInfoSubscriber(this));
    }

    public a_2<Void> publish(String content, String url) {
        return a_2.a(new FacebookPublishSubscriber(this, content, url));
    }
}

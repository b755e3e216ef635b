package com.bravavo.mercury.share.api;

import android.support.v4.h.m;

import com.d.a.ac;
import com.bravavo.mercury.share.oauth.OAuthConsumer;

import e.a_2;

final class TumblrApiClient {
    final ac client;
    final OAuthConsumer signer;

    TumblrApiClient(ac client,
                    String consumerKey,
                    String consumerSecret,
                    String token,
                    String tokenSecret) {
        this.client = client;
        signer = new OAuthConsumer(consumerKey, consumerSecret, token, tokenSecret);
    }

    public a_2<m<String, String>> fetchBlogs() {
        return a_2.a(new TumblrBlogsOnSubscribe(this));
    }

    public a_2<Void> createTextPost(String blogName, String body) {
        return a_2.a(new TumblrPostOnSubscribe(this, body, blogName));
    }
}

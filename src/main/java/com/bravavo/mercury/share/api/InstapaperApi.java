package com.bravavo.mercury.share.api;

import com.d.a.ac;
import com.bravavo.mercury.share.oauth.OAuthConsumer;

import e.a_2;

/**
 * Every request from this API is signed with these consumer and token credentials.
 */
final class InstapaperApi {

    final ac client;

    final OAuthConsumer oauthParams;

    InstapaperApi(ac client, String key, String secret, String token, String tokenSecret) {
        this.client = client;
        this.oauthParams = new OAuthConsumer(key, secret, token, tokenSecret);
    }

    public a_2<Void> addBookmark(String content, String url) {
        return a_2.a(new InstapaperBookmarkSubscriber(this, url, content));
    }
}

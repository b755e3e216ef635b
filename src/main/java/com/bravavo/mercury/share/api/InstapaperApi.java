/*
 * Keeps an HTTP client and OAuth credentials made once from four strings, and offers bookmark
 * saving as a cold Observable.
 */
package com.bravavo.mercury.share.api;

import com.squareup.okhttp.OkHttpClient;
import com.bravavo.mercury.share.oauth.OAuthConsumer;

import rx.Observable;

final class InstapaperApi {

    final OkHttpClient client;

    final OAuthConsumer oauthParams;

    InstapaperApi(OkHttpClient client, String key, String secret, String token, String tokenSecret) {
        this.client = client;
        this.oauthParams = new OAuthConsumer(key, secret, token, tokenSecret);
    }

    public Observable<Void> addBookmark(String content, String url) {
        // Note the argument order: url goes first and content becomes the bookmark title.
        return Observable.create(new InstapaperBookmarkSubscriber(this, url, content));
    }
}

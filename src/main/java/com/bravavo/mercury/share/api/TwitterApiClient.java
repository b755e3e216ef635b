/*
 * Holds the HTTP client and an OAuthConsumer built from the app and user key pairs;
 * fetchScreenName and postTweet each return a cold Observable whose request is signed and sent on
 * subscription, once per subscriber.
 */
package com.bravavo.mercury.share.api;

import com.squareup.okhttp.OkHttpClient;
import com.bravavo.mercury.share.oauth.OAuthConsumer;

import rx.Observable;

final class TwitterApiClient {
    final OkHttpClient client;
    final OAuthConsumer signer;

    TwitterApiClient(OkHttpClient client, String consumerKey, String consumerSecret, String token, String tokenSecret) {
        this.client = client;
        signer = new OAuthConsumer(consumerKey, consumerSecret, token, tokenSecret);
    }

    public Observable<String> fetchScreenName() {
        return Observable.create(new TwitterScreenNameOnSubscribe(this));
    }

    public Observable<Void> postTweet(String content) {
        return Observable.create(new TwitterPostOnSubscribe(this, content));
    }
}

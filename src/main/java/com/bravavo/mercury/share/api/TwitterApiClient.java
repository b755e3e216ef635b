package com.bravavo.mercury.share.api;

import com.d.a.ac;
import com.bravavo.mercury.share.oauth.OAuthConsumer;

import e.a_2;

final class TwitterApiClient {
    final ac client;
    final OAuthConsumer signer;

    TwitterApiClient(ac client, String consumerKey, String consumerSecret, String token, String tokenSecret) {
        this.client = client;
        signer = new OAuthConsumer(consumerKey, consumerSecret, token, tokenSecret);
    }

    public a_2<String> fetchScreenName() {
        return a_2.a(new TwitterScreenNameOnSubscribe(this));
    }

    public a_2<Void> postTweet(String content) {
        return a_2.a(new TwitterPostOnSubscribe(this, content));
    }
}

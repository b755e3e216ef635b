package com.bravavo.mercury.share.api;

import android.support.v4.h.m;

import com.d.a.ac;

import e.a_2;

/**
 * Linkedin API
 * <p/>
 * <p/>
 * Top-level operations:
 * - get access token using code
 * - get user name
 * - post comment
 */
final class LinkedinApi {

    final ac client;

    String consumerKey;

    String consumerSecret;

    String verifier;

    String token;

    /**
     * For calls made on behalf of a user that already has a token.
     */
    LinkedinApi(ac client, String token) {
        this.client = client;
        this.token = token;
    }

    /**
     * For the token exchange; the state is kept in the verifier field.
     */
    LinkedinApi(ac client, String key, String secret, String state) {
        this.client = client;
        this.consumerKey = key;
        this.consumerSecret = secret;
        this.verifier = state;
    }

    public a_2<String> fetchUserName() {
        return a_2.a(new LinkedinUserNameSubscriber(this));
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The code is sent along with the key, secret and state held here.
     */
    public a_2<m<String, String>> requestAccessToken(String code) {
        return a_2.a(new LinkedinAccessTokenSubscriber(this, code));
    }

    public a_2<Void> postComment(String content) {
        return a_2.a(new LinkedinCommentSubscriber(this, content));
    }
}

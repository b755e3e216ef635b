package com.bravavo.mercury.share.api;

import android.support.v4.h.m;

import e.c.b_2;

class TwitterAccessTokenHandler implements b_2<m<String, String>> {
    final TwitterAuthActivity activity;

    TwitterAccessTokenHandler(TwitterAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(m<String, String> tokens) {
        activity.showContent();
        activity.fetchAccessToken(tokens.a, tokens.b);
    }
}

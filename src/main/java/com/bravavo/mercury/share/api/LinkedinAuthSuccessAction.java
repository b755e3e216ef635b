package com.bravavo.mercury.share.api;

import android.support.v4.h.m;

import e.c.b_2;

class LinkedinAuthSuccessAction implements b_2<m<String, String>> {

    final LinkedinAuthActivity activity;

    LinkedinAuthSuccessAction(LinkedinAuthActivity activity) {
        this.activity = activity;
    }

    /**
     * Both values of the pair go straight to the token exchange.
     */
    @Override
    public void a(m<String, String> stringStringHMap) {
        activity.showContent();
        activity.fetchAccessToken(stringStringHMap.a, stringStringHMap.b);
    }
}

package com.bravavo.mercury.share.api;

import android.support.v4.util.Pair;

import rx.functions.Action1;

class LinkedinAuthSuccessAction implements Action1<Pair<String, String>> {

    final LinkedinAuthActivity activity;

    LinkedinAuthSuccessAction(LinkedinAuthActivity activity) {
        this.activity = activity;
    }

    /**
     * Both values of the pair go straight to the user-name fetch.
     */
    @Override
    public void call(Pair<String, String> token) {
        activity.showContent();
        activity.fetchUserName(token.first, token.second);
    }
}

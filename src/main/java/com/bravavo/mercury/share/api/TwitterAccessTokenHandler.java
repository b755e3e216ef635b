/*
 * On receiving the Twitter token pair, restores the activity's content and passes both halves of
 * the pair, in order, to fetchScreenName.
 */
package com.bravavo.mercury.share.api;

import android.support.v4.util.Pair;

import rx.functions.Action1;

class TwitterAccessTokenHandler implements Action1<Pair<String, String>> {
    final TwitterAuthActivity activity;

    TwitterAccessTokenHandler(TwitterAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Pair<String, String> tokens) {
        activity.showContent();
        activity.fetchScreenName(tokens.first, tokens.second);
    }
}

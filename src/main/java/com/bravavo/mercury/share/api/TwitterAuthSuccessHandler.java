/*
 * Takes the authorize URL from the sign-in start, restores the activity's content and loads that
 * page along with TwitterAuthActivity.CALLBACK_URL.
 */
package com.bravavo.mercury.share.api;

import rx.functions.Action1;

class TwitterAuthSuccessHandler implements Action1<String> {
    final TwitterAuthActivity activity;

    TwitterAuthSuccessHandler(TwitterAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(String url) {
        activity.showContent();
        activity.loadAuthPage(url, TwitterAuthActivity.CALLBACK_URL);
    }
}

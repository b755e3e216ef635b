package com.bravavo.mercury.share.api;

import e.c.b_2;

class TwitterAuthSuccessHandler implements b_2<String> {
    final TwitterAuthActivity activity;

    TwitterAuthSuccessHandler(TwitterAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(String url) {
        activity.showContent();
        activity.loadAuthPage(url, "http://www.share-callback.example/twcallback_mercury");
    }
}

/*
 * Receives the Pocket request token, keeps it on the activity and loads the authorization page
 * built from it and REDIRECT_URL, which is passed again as the second argument.
 */
package com.bravavo.mercury.share.api;

import rx.functions.Action1;

class PocketAuthCodeAction implements Action1<String> {

    final PocketAuthActivity activity;

    PocketAuthCodeAction(PocketAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(String requestToken) {
        activity.showContent();

        activity.requestToken = requestToken;
        activity.loadAuthPage(PocketUrls.authorizeUrl(requestToken, PocketAuthActivity.REDIRECT_URL),
                PocketAuthActivity.REDIRECT_URL);
    }
}

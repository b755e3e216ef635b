/*
 * Starts sign-in by requesting a code for REDIRECT_URL, which PocketAuthCodeAction receives. When
 * the page reaches the callback, requestToken is traded for the access token.
 */
package com.bravavo.mercury.share.api;

public class PocketAuthActivity extends AuthActivity {

    static final String REDIRECT_URL = "pocketappYOURAPPID:authorizationFinished";

    final PocketApi api = new PocketApi(client, ApiConstants.POCKET_CONSUMER_KEY);

    String requestToken;

    @Override
    void startSignIn() {
        async(api.requestToken(REDIRECT_URL)).subscribe(new PocketAuthCodeAction(this), new PocketAuthErrorAction(this));
    }

    @Override
    void onCallback(String url) {
        async(api.fetchAccessToken(requestToken))
                .subscribe(new PocketTokenSuccessAction(this), new PocketTokenErrorAction(this));
    }
}

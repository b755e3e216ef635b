/*
 * Takes the form's credentials and exchanges them directly for an access token at the xAuth
 * endpoint. The user name is passed on to the success action.
 */
package com.bravavo.mercury.share.api;

import com.bravavo.mercury.share.oauth.XAuthClient;

public class InstapaperAuthActivity extends AuthActivity {

    @Override
    void startSignIn() {
        showForm();
    }

    @Override
    void signIn(String userName, String password) {
        async(new XAuthClient(client, "https://www.instapaper.com/api/1/oauth/access_token",
                ApiConstants.INSTAPAPER_CONSUMER_KEY, ApiConstants.INSTAPAPER_CONSUMER_SECRET)
                .fetchAccessToken(userName, password))
                .subscribe(new InstapaperAuthSuccessAction(this, userName), new InstapaperAuthErrorAction(this));
    }
}

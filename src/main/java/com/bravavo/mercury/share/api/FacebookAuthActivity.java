/*
 * Runs the web flow, reads the token and its lifetime from the redirect's fragment, and fetches
 * the user's info with that token before the success action takes over.
 */
package com.bravavo.mercury.share.api;

import com.bravavo.mercury.share.util.ShareUtils;

import java.util.Map;

public class FacebookAuthActivity extends AuthActivity {

    @Override
    void startSignIn() {
        loadAuthPage(FacebookUrls.authorizeUrl(ApiConstants.FACEBOOK_APP_ID, ApiConstants.FACEBOOK_REDIRECT_URI),
                ApiConstants.FACEBOOK_REDIRECT_URI);
    }

    /** The token comes in the redirect's fragment: #access_token=...&expires_in=... */
    @Override
    void onCallback(String url) {
        // indexOf gives -1 when there is no '#', and the + 1 then makes the whole URL the parsed
        // text.
        Map<String, String> result = ShareUtils.parseQuery(url.substring(url.indexOf('#') + 1));
        String token = result.get("access_token");
        async(new FacebookApi(client, token).fetchUserInfo())
                .subscribe(new FacebookAuthSuccessAction(this, token, result.get("expires_in")), new FacebookAuthErrorAction(this));
    }
}

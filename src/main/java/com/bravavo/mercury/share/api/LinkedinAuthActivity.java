/*
 * Runs the authorisation-code web flow with a random state value and trades the returned code for
 * a token. fetchUserName then looks up the user's name for a token and expiry.
 */
package com.bravavo.mercury.share.api;

import android.net.Uri;

import com.bravavo.mercury.share.util.ShareUtils;

import java.util.UUID;

public class LinkedinAuthActivity extends AuthActivity {

    /**
     * A fresh random state per screen instance is sent with the authorisation request.
     */
    final String state = UUID.randomUUID().toString();

    @Override
    void startSignIn() {
        // The redirect URI is encoded with Uri.encode for the query, while loadAuthPage matches
        // navigations against its unencoded form.
        loadAuthPage(String.format("https://www.linkedin.com/uas/oauth2/authorization?response_type=code&client_id=%s&redirect_uri=%s&state=%s",
                ApiConstants.LINKEDIN_CLIENT_ID, Uri.encode(ApiConstants.LINKEDIN_REDIRECT_URI), state),
                ApiConstants.LINKEDIN_REDIRECT_URI);
    }

    @Override
    void onCallback(String url) {
        LinkedinApi api = new LinkedinApi(client, ApiConstants.LINKEDIN_CLIENT_ID, ApiConstants.LINKEDIN_CLIENT_SECRET,
                ShareUtils.getQueryParam(url, "state"));
        async(api.requestAccessToken(ShareUtils.getQueryParam(url, "code")))
                .subscribe(new LinkedinAuthSuccessAction(this), new LinkedinAuthErrorAction(this));
    }

    void fetchUserName(String token, String expiresIn) {
        showProgress();
        async(new LinkedinApi(client, token).fetchUserName())
                .subscribe(new LinkedinTokenSuccessAction(this, token, expiresIn), new LinkedinTokenErrorAction(this));
    }
}

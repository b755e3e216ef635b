/*
 * Signs in to Weibo by OAuth 2 authorization code. The authorize page is loaded with the encoded
 * redirect URI, and onCallback sends the redirect's code parameter for a token. fetchScreenName
 * then looks up the user before WeiboAccountSaver stores the token, uid and expiry.
 */
package com.bravavo.mercury.share.api;

import android.net.Uri;

import com.bravavo.mercury.share.util.ShareUtils;

public class WeiboAuthActivity extends AuthActivity {

    final WeiboApiClient api = new WeiboApiClient(client, ApiConstants.WEIBO_CLIENT_ID,
            ApiConstants.WEIBO_CLIENT_SECRET, ApiConstants.WEIBO_REDIRECT_URI);

    @Override
    void startSignIn() {
        loadAuthPage(String.format("https://api.weibo.com/oauth2/authorize?client_id=%s&redirect_uri=%s&response_type=code",
                ApiConstants.WEIBO_CLIENT_ID, Uri.encode(ApiConstants.WEIBO_REDIRECT_URI)), ApiConstants.WEIBO_REDIRECT_URI);
    }

    @Override
    void onCallback(String url) {
        async(api.requestAccessToken(ShareUtils.getQueryParam(url, "code")))
                .subscribe(new WeiboAuthSuccessHandler(this), new WeiboAuthErrorHandler(this));
    }

    void fetchScreenName(String token, String uid, String expiresIn) {
        showProgress();
        // The shared client is built without a token, so the token must be set before
        // fetchScreenName uses it.
        api.setToken(token);
        async(api.fetchScreenName(uid))
                .subscribe(new WeiboAccountSaver(this, token, uid, expiresIn), new WeiboSaveErrorHandler(this));
    }
}

/*
 * Runs OAuth sign-in for Twitter. startSignIn requests an authorization URL for CALLBACK_URL, and
 * onCallback trades the verifier in the returned URL for an access token. fetchScreenName then
 * looks up the user's screen name so that TwitterAccountSaver can store the account with the token
 * pair. Each step has its own success and error handler.
 */
package com.bravavo.mercury.share.api;

import com.bravavo.mercury.share.oauth.OAuthSession;

public class TwitterAuthActivity extends AuthActivity {

    static final String CALLBACK_URL = "http://www.share-callback.example/twcallback_mercury";

    final OAuthSession session = new OAuthSession("https://api.twitter.com/oauth/request_token",
            "https://api.twitter.com/oauth/authorize", "https://api.twitter.com/oauth/access_token",
            ApiConstants.TWITTER_CONSUMER_KEY, ApiConstants.TWITTER_CONSUMER_SECRET);

    @Override
    void startSignIn() {
        async(session.fetchAuthorizationUrl(CALLBACK_URL))
                .subscribe(new TwitterAuthSuccessHandler(this), new TwitterAuthStartErrorHandler(this));
    }

    @Override
    void onCallback(String url) {
        async(session.fetchAccessToken(session.extractVerifier(url)))
                .subscribe(new TwitterAccessTokenHandler(this), new TwitterAccessErrorHandler(this));
    }

    void fetchScreenName(String token, String tokenSecret) {
        // Progress shows while the screen name is fetched, before anything is saved.
        showProgress();
        async(new TwitterApiClient(client, ApiConstants.TWITTER_CONSUMER_KEY, ApiConstants.TWITTER_CONSUMER_SECRET,
                token, tokenSecret).fetchScreenName())
                .subscribe(new TwitterAccountSaver(this, token, tokenSecret), new TwitterSaveErrorHandler(this));
    }
}

/*
 * Ends Twitter sign-in: given the screen name, stores the account under that name for the Twitter
 * service with the token pair as extra keys, then finishes the activity with RESULT_OK.
 */
package com.bravavo.mercury.share.api;

import android.app.Activity;

import com.bravavo.mercury.share.model.ShareService;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

class TwitterAccountSaver implements Action1<String> {
    final TwitterAuthActivity activity;
    final String token;
    final String tokenSecret;

    TwitterAccountSaver(TwitterAuthActivity activity, String token, String tokenSecret) {
        this.activity = activity;
        this.token = token;
        this.tokenSecret = tokenSecret;
    }

    @Override
    public void call(String screenName) {
        Map<String, String> params = new HashMap<>();
        // Code that reads this account back must use these exact key strings.
        params.put("key:token", token);
        params.put("key:token_secret", tokenSecret);
        activity.saveAccount(screenName, ShareService.TWITTER, params);

        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}

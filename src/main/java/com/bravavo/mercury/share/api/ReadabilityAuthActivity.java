/*
 * Signs in with a user name and password instead of a web page. The form's values are exchanged by
 * xAuth for a token pair, which is stored as the account's data before done() is called.
 */
package com.bravavo.mercury.share.api;

import android.support.v4.util.Pair;

import com.bravavo.mercury.share.model.ShareService;
import com.bravavo.mercury.share.oauth.XAuthClient;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

public class ReadabilityAuthActivity extends AuthActivity {

    @Override
    void startSignIn() {
        showForm();
    }

    @Override
    void signIn(final String userName, String password) {
        async(new XAuthClient(client, "https://www.readability.com/api/rest/v1/oauth/access_token/",
                ApiConstants.READABILITY_CONSUMER_KEY, ApiConstants.READABILITY_CONSUMER_SECRET)
                .fetchAccessToken(userName, password)).subscribe(new Action1<Pair<String, String>>() {
            @Override
            public void call(Pair<String, String> token) {
                Map<String, String> data = new HashMap<>();
                // These keys are the ones ShareApi.share reads back as token and token secret, so
                // they must stay in step with it.
                data.put("key:token", token.first);
                data.put("key:token_secret", token.second);
                // The account is named after the user name typed into the form.
                saveAccount(userName, ShareService.READABILITY, data);
                done();
            }
        }, errorAction);
    }
}

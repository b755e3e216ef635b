/*
 * Signs in through the session helper's own authentication screen instead of the WebView or the
 * form, and handles its outcome in onActivityResult.
 */
package com.bravavo.mercury.share.api;

import android.content.Intent;
import android.support.v4.util.Pair;

import com.bravavo.mercury.share.model.ShareService;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

public class EvernoteAuthActivity extends AuthActivity {

    EvernoteSessionHelper helper;

    @Override
    void startSignIn() {
        helper = new EvernoteSessionHelper(this, ApiConstants.EVERNOTE_CONSUMER_KEY, ApiConstants.EVERNOTE_CONSUMER_SECRET);
        helper.session.authenticate(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final Pair<Boolean, String> result = helper.handleActivityResult(requestCode, resultCode, data);
        // An unsuccessful result finishes without setting RESULT_OK, so the caller receives the
        // default cancelled result.
        if (!result.first) {
            finish();
            return;
        }
        async(helper.fetchUserName()).subscribe(new Action1<String>() {
            @Override
            public void call(String name) {
                Map<String, String> account = new HashMap<>();
                // The token from the activity result is stored under the user name fetched
                // afterwards.
                account.put("key:token", result.second);
                saveAccount(name, ShareService.EVERNOTE, account);
                done();
            }
        }, errorAction);
    }
}

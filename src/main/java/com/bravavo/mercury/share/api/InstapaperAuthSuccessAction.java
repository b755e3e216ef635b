/*
 * Completes Instapaper sign-in by saving the account with the two values from the emitted pair,
 * then finishing the activity with RESULT_OK.
 */
package com.bravavo.mercury.share.api;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.support.v4.util.Pair;

import com.bravavo.mercury.share.model.ShareService;

import rx.functions.Action1;

/**
 * The user name given here names the account; the emitted pair supplies the OAuth credentials.
 */
class InstapaperAuthSuccessAction implements Action1<Pair<String, String>> {

    final InstapaperAuthActivity activity;

    final String userName;

    InstapaperAuthSuccessAction(InstapaperAuthActivity activity, String userName) {
        this.activity = activity;
        this.userName = userName;
    }

    @Override
    public void call(Pair<String, String> tokens) {
        Map<String, String> map = new HashMap<>();
        // first is stored as the token and second as the token secret, so the upstream pair must
        // keep that order.
        map.put("key:token", tokens.first);
        map.put("key:token_secret", tokens.second);

        activity.saveAccount(userName, ShareService.INSTAPAPER, map);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}

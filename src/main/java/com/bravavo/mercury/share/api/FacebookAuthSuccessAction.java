/*
 * Finishes Facebook sign-in once the user info arrives. It saves an account named after the user,
 * holding the token, expiry, uid and save time, then closes the activity with RESULT_OK.
 */
package com.bravavo.mercury.share.api;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.support.v4.util.Pair;

import com.bravavo.mercury.share.model.ShareService;

import rx.functions.Action1;

class FacebookAuthSuccessAction implements Action1<Pair<String, String>> {

    final FacebookAuthActivity activity;

    final String token;

    final String expires;

    FacebookAuthSuccessAction(FacebookAuthActivity activity,
                              String token, String expires) {
        this.activity = activity;
        this.token = token;
        this.expires = expires;
    }

    /**
     * The emitted value carries the uid in first and the account name in second.
     */
    @Override
    public void call(Pair<String, String> userInfo) {
        Map<String, String> map = new HashMap<>();
        map.put("key:token", token);
        map.put("key:expires", expires);
        map.put("key:uid", userInfo.first);
        // Stored as the decimal string of currentTimeMillis at save time, because the map holds
        // only strings.
        map.put("key:timestamp", String.valueOf(System.currentTimeMillis()));

        activity.saveAccount(userInfo.second, ShareService.FACEBOOK, map);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}

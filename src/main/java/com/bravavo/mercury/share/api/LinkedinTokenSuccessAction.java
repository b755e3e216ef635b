/*
 * Ends LinkedIn sign-in once the user name is fetched. It saves the account with the token and
 * expiry captured at construction plus the save time, then closes the activity with RESULT_OK.
 */
package com.bravavo.mercury.share.api;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;

import com.bravavo.mercury.share.model.ShareService;

import rx.functions.Action1;

class LinkedinTokenSuccessAction implements Action1<String> {

    final LinkedinAuthActivity activity;

    final String token;

    final String expires;

    LinkedinTokenSuccessAction(LinkedinAuthActivity activity,
                               String token, String expires) {
        this.activity = activity;
        this.token = token;
        this.expires = expires;
    }

    @Override
    public void call(String userName) {
        Map<String, String> map = new HashMap<>();
        map.put("key:token", token);
        map.put("key:expires", expires);
        // Unlike the Facebook account, no uid is stored; the timestamp is the decimal string of
        // currentTimeMillis at save time.
        map.put("key:timestamp", String.valueOf(System.currentTimeMillis()));

        activity.saveAccount(userName, ShareService.LINKEDIN, map);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}

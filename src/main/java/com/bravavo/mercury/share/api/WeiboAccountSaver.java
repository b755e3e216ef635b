/*
 * Ends Weibo sign-in: stores the account under the fetched screen name with the token, uid, save
 * time and expires value as extra keys, then finishes with RESULT_OK.
 */
package com.bravavo.mercury.share.api;

import android.app.Activity;

import com.bravavo.mercury.share.model.ShareService;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

class WeiboAccountSaver implements Action1<String> {
    final WeiboAuthActivity activity;
    final String token;
    final String uid;
    final String expiresIn;

    WeiboAccountSaver(WeiboAuthActivity activity, String token, String uid, String expiresIn) {
        this.activity = activity;
        this.token = token;
        this.uid = uid;
        this.expiresIn = expiresIn;
    }

    @Override
    public void call(String screenName) {
        Map<String, String> params = new HashMap<>();
        params.put("key:token", token);
        params.put("key:uid", uid);
        // The save time in epoch milliseconds sits beside key:expires so the expiry can be worked
        // out later; OAuth 2 gives expires_in in seconds, so 3600 saved at t ms lapses at t +
        // 3,600,000 ms.
        params.put("key:timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("key:expires", expiresIn);
        activity.saveAccount(screenName, ShareService.WEIBO, params);

        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}

/*
 * Saves the Pocket account named by the pair's second value, then finishes the activity with
 * RESULT_OK.
 */
package com.bravavo.mercury.share.api;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.support.v4.util.Pair;

import com.bravavo.mercury.share.model.ShareService;

import rx.functions.Action1;

class PocketTokenSuccessAction implements Action1<Pair<String, String>> {

    final PocketAuthActivity activity;

    PocketTokenSuccessAction(PocketAuthActivity activity) {
        this.activity = activity;
    }

    /**
     * The pair carries the access token in first and the account name in second.
     */
    @Override
    public void call(Pair<String, String> token) {
        Map<String, String> map = new HashMap<>();
        // Only the token key is stored; no expiry or timestamp is kept for Pocket.
        map.put("key:token", token.first);
        
        activity.saveAccount(token.second, ShareService.POCKET, map);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}

package com.bravavo.mercury.share.api;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.support.v4.util.Pair;

import com.bravavo.mercury.share.model.ShareService;

import rx.functions.Action1;

/**
 * The token given here names the account; the emitted pair supplies the OAuth credentials.
 */
class InstapaperAuthSuccessAction implements Action1<Pair<String, String>> {

    final InstapaperAuthActivity activity;

    final String token;

    InstapaperAuthSuccessAction(InstapaperAuthActivity activity, String token) {
        this.activity = activity;
        this.token = token;
    }

    @Override
    public void call(Pair<String, String> stringStringHMap) {
        Map<String, String> map = new HashMap<>();
        map.put("key:token", stringStringHMap.first);
        map.put("key:token_secret", stringStringHMap.second);

        // The result is set only after the account is saved.
        activity.saveAccount(token, ShareService.INSTAPAPER, map);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}

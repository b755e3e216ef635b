package com.bravavo.mercury.share.api;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.support.v4.h.m;

import com.bravavo.mercury.share.model.ShareService2;

import e.c.b_2;

/**
 * The token given here names the account; the emitted pair supplies the OAuth credentials.
 */
class InstapaperAuthSuccessAction implements b_2<m<String, String>> {

    final InstapaperAuthActivity activity;

    final String token;

    InstapaperAuthSuccessAction(InstapaperAuthActivity activity, String token) {
        this.activity = activity;
        this.token = token;
    }

    @Override
    public void a(m<String, String> stringStringHMap) {
        Map<String, String> map = new HashMap<>();
        map.put("key:token", stringStringHMap.a);
        map.put("key:token_secret", stringStringHMap.b);

        // The result is set only after the account is saved.
        activity.saveAccount(token, ShareService2.INSTAPAPER, map);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}

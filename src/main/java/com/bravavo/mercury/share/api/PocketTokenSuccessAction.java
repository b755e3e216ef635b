package com.bravavo.mercury.share.api;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.support.v4.h.m;

import com.bravavo.mercury.share.model.ShareService2;

import e.c.b_2;

class PocketTokenSuccessAction implements b_2<m<String, String>> {

    final PocketAuthActivity activity;

    PocketTokenSuccessAction(PocketAuthActivity activity) {
        this.activity = activity;
    }

    /**
     * The pair carries the access token in a and the account name in b.
     */
    @Override
    public void a(m<String, String> stringStringHMap) {
        Map<String, String> map = new HashMap<>();
        map.put("key:token", stringStringHMap.a);
        
        activity.saveAccount(stringStringHMap.b, ShareService2.POCKET, map);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}

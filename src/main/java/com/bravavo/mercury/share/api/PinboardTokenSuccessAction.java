package com.bravavo.mercury.share.api;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;

import com.bravavo.mercury.share.model.ShareService;

import rx.functions.Action1;

class PinboardTokenSuccessAction implements Action1<String> {

    final String token;

    final PinboardAuthActivity activity;

    PinboardTokenSuccessAction(PinboardAuthActivity activity, String token) {
        this.activity = activity;
        this.token = token;
    }

    /**
     * The emitted value, of the form "username:token", is stored; the constructor token names the
     * account.
     */
    @Override
    public void call(String s) {
        Map<String, String> map = new HashMap<>();
        map.put("key:token", s);

        activity.saveAccount(token, ShareService.PINBOARD, map);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}

/*
 * Saves the Pinboard account under the constructor's user name with only the emitted token in its
 * map, then finishes the activity with RESULT_OK.
 */
package com.bravavo.mercury.share.api;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;

import com.bravavo.mercury.share.model.ShareService;

import rx.functions.Action1;

class PinboardTokenSuccessAction implements Action1<String> {

    final String userName;

    final PinboardAuthActivity activity;

    PinboardTokenSuccessAction(PinboardAuthActivity activity, String userName) {
        this.activity = activity;
        this.userName = userName;
    }

    /**
     * The emitted value, of the form "username:token", is stored; the constructor user name names
     * the account.
     */
    @Override
    public void call(String token) {
        Map<String, String> map = new HashMap<>();
        // No expiry or timestamp is stored, unlike the Facebook and LinkedIn accounts.
        map.put("key:token", token);

        activity.saveAccount(userName, ShareService.PINBOARD, map);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}

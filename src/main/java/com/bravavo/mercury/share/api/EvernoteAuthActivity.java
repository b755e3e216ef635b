package com.bravavo.mercury.share.api;

import android.content.Intent;
import android.support.v4.h.m;

import com.bravavo.mercury.share.model.ShareService2;

import java.util.HashMap;
import java.util.Map;

import e.c.b_2;

public class EvernoteAuthActivity extends AuthActivity {

    EvernoteSessionHelper helper;

    @Override
    void startSignIn() {
        helper = new EvernoteSessionHelper(this, ApiConstants.EVERNOTE_CONSUMER_KEY, ApiConstants.EVERNOTE_CONSUMER_SECRET);
        helper.session.authenticate(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final m<Boolean, String> result = helper.handleActivityResult(requestCode, resultCode, data);
        if (!result.a) {
            finish();
            return;
        }
        async(helper.fetchUserName()).a(new b_2<String>() {
            @Override
            public void a(String name) {
                Map<String, String> account = new HashMap<>();
                account.put("key:token", result.b);
                saveAccount(name, ShareService2.EVERNOTE, account);
                done();
            }
        }, errorAction);
    }
}

package com.bravavo.mercury.share.api;

import org.json.JSONObject;

import e.c.b_2;

class WeiboAuthSuccessHandler implements b_2<JSONObject> {
    final WeiboAuthActivity activity;

    WeiboAuthSuccessHandler(WeiboAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(JSONObject json) {
        activity.showContent();
        activity.fetchAccessToken(
                json.optString("access_token"),
                json.optString("uid"),
                json.optString("expires_in"));
    }
}

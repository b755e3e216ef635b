/*
 * Takes the Weibo token reply, restores the activity's content and passes access_token, uid and
 * expires_in to fetchScreenName; optString yields an empty string for an absent field instead of
 * throwing.
 */
package com.bravavo.mercury.share.api;

import org.json.JSONObject;

import rx.functions.Action1;

class WeiboAuthSuccessHandler implements Action1<JSONObject> {
    final WeiboAuthActivity activity;

    WeiboAuthSuccessHandler(WeiboAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(JSONObject json) {
        activity.showContent();
        activity.fetchScreenName(
                json.optString("access_token"),
                json.optString("uid"),
                json.optString("expires_in"));
    }
}

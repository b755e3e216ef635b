/*
 * Looks up the Weibo screen name for a uid with the stored token and emits it once, then
 * completes; the request is a plain unsigned GET with the token in the URL, run on the subscribing
 * thread.
 */
package com.bravavo.mercury.share.api;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

class WeiboScreenNameOnSubscribe implements Observable.OnSubscribe<String> {
    final WeiboApiClient api;
    final String uid;

    WeiboScreenNameOnSubscribe(WeiboApiClient api, String uid) {
        this.api = api;
        this.uid = uid;
    }

    @Override
    public void call(Subscriber<? super String> subscriber) {
        try {
            // The check runs at subscription, not construction, so a setToken made after
            // fetchScreenName but before subscribing still counts; a null token fails at once,
            // with no request sent.
            if (api.token == null) {
                throw new Exception("Token should not be null");
            }

            Request request = new Request.Builder().url(WeiboUrls.userInfoUrl(api.token, uid))
                    .get().build();
            Response response = api.client.newCall(request).execute();

            if (response == null || !response.isSuccessful()) {
                throw new Exception(String.format("Retrieve User Info Failed: %s", request));
            }

            JSONObject json = new JSONObject(response.body().string());
            // getString throws if screen_name is missing, so such a reply ends in onError with no
            // item.
            subscriber.onNext(json.getString("screen_name"));

            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}

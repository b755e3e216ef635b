/*
 * Posts a Weibo status when subscribed: the token goes in the URL from WeiboUrls.postUrl and the
 * status text in a form body. The call runs on the subscribing thread, reports success with
 * onCompleted only, and turns a non-2xx reply or any exception into onError with LogFormatter's
 * message.
 */
package com.bravavo.mercury.share.api;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.bravavo.mercury.share.model.ShareService;
import com.bravavo.mercury.share.oauth.BodyFormat;
import com.bravavo.mercury.share.oauth.LogFormatter;
import com.bravavo.mercury.share.oauth.RequestBodies;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

class WeiboPostOnSubscribe implements Observable.OnSubscribe<Void> {
    final WeiboApiClient api;
    final String status;

    WeiboPostOnSubscribe(WeiboApiClient api, String status) {
        this.api = api;
        this.status = status;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("status", status);
            // OkHttp takes the content type from the body when the body has one, so this explicit
            // header only takes effect if the body built by RequestBodies carries none.
            Request request = new Request.Builder().header("Content-Type", "application/x-www-form-urlencoded")
                    .url(WeiboUrls.postUrl(api.token))
                    .post(RequestBodies.create(params, BodyFormat.URL))
                    .build();
            Response response = api.client.newCall(request).execute();

            if (response == null || !response.isSuccessful()) {
                throw new Exception(LogFormatter.format(ShareService.WEIBO, response, request));
            }

            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}

/*
 * Creates a text post on a named Tumblr blog when subscribed: it builds a form body with the post
 * type and text, OAuth-signs the request with the client's consumer, and executes it on the
 * subscribing thread. Success is onCompleted alone, with no items.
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

class TumblrPostOnSubscribe implements Observable.OnSubscribe<Void> {
    final TumblrApiClient api;
    final String body;
    final String blogName;

    TumblrPostOnSubscribe(TumblrApiClient api,
                          String body,
                          String blogName) {
        this.api = api;
        this.body = body;
        this.blogName = blogName;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("body", body);
            params.put("type", "text");

            Request request = new Request.Builder().url(TumblrUrls.postUrl(blogName))
                    .post(RequestBodies.create(params, BodyFormat.URL))
                    .build();
            // OAuth-sign the request
            request = (Request) api.signer.sign(request).unwrap();
            Response response = api.client.newCall(request).execute();

            // Only status 201 counts as success here, not any 2xx as in the other clients, so a
            // 200 is still reported as a failure with LogFormatter's message.
            if (response == null || response.code() != 201) {
                throw new Exception(LogFormatter.format(ShareService.TUMBLR, response, request));
            }

            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}

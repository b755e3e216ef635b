/*
 * Adds one Pinboard post per subscription. The url, title and the owner's token go into the URL
 * built by PinboardUrls.addPostUrl and an empty POST body is sent; it completes with no items or
 * fails through onError.
 */
package com.bravavo.mercury.share.api;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.bravavo.mercury.share.oauth.LogFormatter;
import com.bravavo.mercury.share.model.ShareService;

import rx.Observable;
import rx.Subscriber;

class PinboardPostSubscriber implements Observable.OnSubscribe<Void> {

    final PinboardApi owner;

    final String url;

    final String title;

    PinboardPostSubscriber(PinboardApi owner, String url, String title) {
        this.owner = owner;
        this.url = url;
        this.title = title;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        try {
            Request request = new Request.Builder().url(PinboardUrls.addPostUrl(url, title, owner.token))
                    .post(RequestBody.create(null, new byte[0]))
                    .build();
            Response response = owner.client.newCall(request).execute();
            // A 2xx status is not enough, because isSuccessful also needs result_code "done" in
            // the JSON body.
            if (!PinboardApi.isSuccessful(response)) {
                throw new Exception(LogFormatter.format(ShareService.PINBOARD, response, request));
            }
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}

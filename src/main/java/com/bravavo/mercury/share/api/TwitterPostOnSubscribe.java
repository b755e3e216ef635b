/*
 * Posts a tweet when subscribed: the status text travels inside the URL built by
 * TwitterUrls.postUrl, and the POST carries an empty body. The request is OAuth-signed and
 * executed on the subscribing thread, and success is reported by onCompleted only.
 */
package com.bravavo.mercury.share.api;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.bravavo.mercury.share.model.ShareService;
import com.bravavo.mercury.share.oauth.LogFormatter;

import rx.Observable;
import rx.Subscriber;

class TwitterPostOnSubscribe implements Observable.OnSubscribe<Void> {
    final TwitterApiClient api;
    final String status;

    TwitterPostOnSubscribe(TwitterApiClient api, String status) {
        this.api = api;
        this.status = status;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        try {
            // A null media type with zero bytes gives an empty body, because OkHttp requires a
            // non-null body for POST.
            Request request = new Request.Builder().url(TwitterUrls.postUrl(status))
                    .post(RequestBody.create(null, new byte[0]))
                    .build();
            // OAuth-sign the request
            request = (Request) api.signer.sign(request).unwrap();
            Response response = api.client.newCall(request).execute();

            if (response == null || !response.isSuccessful()) {
                throw new Exception(LogFormatter.format(ShareService.TWITTER, response, request));
            }

            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}

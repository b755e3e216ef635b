/*
 * Publishes one Facebook feed post per subscription. The message, link and token all travel in the
 * URL built by FacebookUrls.feedUrl, and the Observable completes with no items or fails through
 * onError.
 */
package com.bravavo.mercury.share.api;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.bravavo.mercury.share.oauth.LogFormatter;
import com.bravavo.mercury.share.model.ShareService;

import rx.Observable;
import rx.Subscriber;

class FacebookPublishSubscriber implements Observable.OnSubscribe<Void> {

    final FacebookApi owner;

    final String message;

    final String link;

    FacebookPublishSubscriber(FacebookApi owner, String message, String link) {
        this.owner = owner;
        this.message = message;
        this.link = link;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        try {
            // post() takes a body, so an empty byte array with no media type is sent and all the
            // data stays in the URL.
            Request request = new Request.Builder()
                    .url(FacebookUrls.feedUrl(owner.accessToken, message, link))
                    .post(RequestBody.create(null, new byte[0]))
                    .build();
            Response response = owner.client.newCall(request).execute();
            // A null response or any status outside 200 to 299 becomes an exception whose message
            // LogFormatter builds from the response and the request.
            if (response == null || !response.isSuccessful()) {
                throw new Exception(LogFormatter.format(ShareService.FACEBOOK, response, request));
            }
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}

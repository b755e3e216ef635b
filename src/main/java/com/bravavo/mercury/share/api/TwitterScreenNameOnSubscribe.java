/*
 * Reads the signed-in Twitter user's account settings with an OAuth-signed GET and emits the
 * screen_name field once, then completes; a non-2xx reply, an I/O error or a missing field reaches
 * the subscriber as onError.
 */
package com.bravavo.mercury.share.api;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

class TwitterScreenNameOnSubscribe implements Observable.OnSubscribe<String> {
    final TwitterApiClient api;

    TwitterScreenNameOnSubscribe(TwitterApiClient api) {
        this.api = api;
    }

    @Override
    public void call(Subscriber<? super String> subscriber) {
        try {
            Request request = new Request.Builder().url("https://api.twitter.com/1.1/account/settings.json")
                    .get().build();
            // OAuth-sign the request
            request = (Request) api.signer.sign(request).unwrap();
            Response response = api.client.newCall(request).execute();

            if (response == null || !response.isSuccessful()) {
                throw new Exception(String.format("Retrieve User Info Failed: %s", request));
            }

            JSONObject json = new JSONObject(response.body().string());
            // getString throws if screen_name is absent, so that case ends in onError before any
            // item.
            subscriber.onNext(json.getString("screen_name"));

            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}

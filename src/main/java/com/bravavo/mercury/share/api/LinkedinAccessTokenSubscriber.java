/*
 * Exchanges an authorization code for a LinkedIn access token with one POST whose parameters all
 * sit in the URL built from the code, the consumer key and secret, and the state. On success it
 * emits one pair of access_token and expires_in, then completes.
 */
package com.bravavo.mercury.share.api;

import org.json.JSONObject;

import android.support.v4.util.Pair;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import rx.Observable;
import rx.Subscriber;

/**
 * Needs an owner made with the four-argument constructor; otherwise consumerKey, consumerSecret
 * and state are null when the URL is built.
 */
class LinkedinAccessTokenSubscriber implements Observable.OnSubscribe<Pair<String, String>> {

    final String code;

    final LinkedinApi owner;

    LinkedinAccessTokenSubscriber(LinkedinApi owner, String code) {
        this.owner = owner;
        this.code = code;
    }

    /**
     * Here code is the one given to requestAccessToken; owner.state is the state from the
     * four-argument constructor.
     */
    @Override
    public void call(Subscriber<? super Pair<String, String>> subscriber) {
        try {
            Request request = new Request.Builder().url(LinkedinUrls.accessTokenUrl(code, owner.consumerKey, owner.consumerSecret, owner.state))
                    .post(RequestBody.create(null, new byte[0]))
                    .build();
            Response response = owner.client.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                JSONObject json = new JSONObject(response.body().string());
                subscriber.onNext(Pair.create(json.getString("access_token"), json.getString("expires_in")));
                subscriber.onCompleted();
            } else {
                // A null or non-2xx response ends here; a 2xx body missing either field fails in
                // getString instead.
                throw new Exception(String.format("Retrieve Access Token Failed: %s", request));
            }
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}

/*
 * Fetches the Facebook profile for the token with a GET and emits one pair of the JSON "id" and
 * "name" fields, then completes.
 */
package com.bravavo.mercury.share.api;

import org.json.JSONObject;

import android.support.v4.util.Pair;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import rx.Observable;
import rx.Subscriber;

class FacebookUserInfoSubscriber implements Observable.OnSubscribe<Pair<String, String>> {

    final FacebookApi owner;

    FacebookUserInfoSubscriber(FacebookApi owner) {
        this.owner = owner;
    }

    @Override
    public void call(Subscriber<? super Pair<String, String>> subscriber) {
        try {
            Request request = new Request.Builder().url(FacebookUrls.meUrl(owner.accessToken)).get().build();
            Response response = owner.client.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                JSONObject json = new JSONObject(response.body().string());
                // getString throws if either field is missing, which lands in onError instead of
                // emitting a partial pair.
                subscriber.onNext(Pair.create(json.getString("id"), json.getString("name")));
                subscriber.onCompleted();
            } else {
                // The message carries the request's string form, not the response status.
                throw new Exception(String.format("Retrieve User Info Failed: %s", request));
            }
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}

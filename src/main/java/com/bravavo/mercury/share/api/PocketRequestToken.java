/*
 * First step of the sign-in. A blocking JSON POST sends the consumer key and redirect URI, then
 * emits the request code from the JSON reply and completes. Any failure, including a missing code
 * field, goes to onError.
 */
package com.bravavo.mercury.share.api;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.bravavo.mercury.share.oauth.BodyFormat;
import com.bravavo.mercury.share.oauth.RequestBodies;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

class PocketRequestToken implements Observable.OnSubscribe<String> {
    final PocketApi api;
    final String redirectUrl;

    PocketRequestToken(PocketApi api, String redirectUrl) {
        this.api = api;
        this.redirectUrl = redirectUrl;
    }

    @Override
    public void call(Subscriber<? super String> subscriber) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("consumer_key", api.consumerKey);
            params.put("redirect_uri", redirectUrl);
            Request request = new Request.Builder().header("X-Accept", "application/json")
                    .url("https://getpocket.com/v3/oauth/request")
                    .post(RequestBodies.create(params, BodyFormat.JSON)).build();
            Response response = api.client.newCall(request).execute();

            if (response == null || !response.isSuccessful()) {
                // The message describes only the request, not the response status.
                throw new Exception(String.format("Retrieve Request Token Failed: %s", request));
            }

            // The reply must be JSON with a code field; the X-Accept header above asks for that
            // format.
            subscriber.onNext(new JSONObject(response.body().string()).getString("code"));
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}

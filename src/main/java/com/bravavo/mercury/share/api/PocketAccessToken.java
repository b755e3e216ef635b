/*
 * Second step of the sign-in. A blocking JSON POST sends the consumer key and the authorised
 * request code, and the JSON reply holds the access token and user name. It emits a single pair
 * and then completes, or reports any failure through onError.
 */
package com.bravavo.mercury.share.api;

import android.support.v4.util.Pair;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.bravavo.mercury.share.oauth.BodyFormat;
import com.bravavo.mercury.share.oauth.RequestBodies;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * Trades the authorised request token for the access token; emits (access token, username).
 */
class PocketAccessToken implements Observable.OnSubscribe<Pair<String, String>> {
    final PocketApi api;
    final String code;

    PocketAccessToken(PocketApi api, String code) {
        this.api = api;
        this.code = code;
    }

    @Override
    public void call(Subscriber<? super Pair<String, String>> subscriber) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("consumer_key", api.consumerKey);
            params.put("code", code);
            // The X-Accept header asks for a JSON reply, which the JSONObject parse below
            // requires.
            Request request = new Request.Builder().header("X-Accept", "application/json")
                    .url("https://getpocket.com/v3/oauth/authorize")
                    .post(RequestBodies.create(params, BodyFormat.JSON)).build();
            Response response = api.client.newCall(request).execute();

            // A null or non-2xx response is turned into an exception, so it reaches onError along
            // with I/O and parse errors.
            if (response == null || !response.isSuccessful()) {
                throw new Exception(String.format("Retrieve Access Token Failed: %s", request));
            }

            JSONObject json = new JSONObject(response.body().string());
            // getString throws JSONException when a key is missing, and that is also routed to
            // onError.
            subscriber.onNext(Pair.create(json.getString("access_token"), json.getString("username")));
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}

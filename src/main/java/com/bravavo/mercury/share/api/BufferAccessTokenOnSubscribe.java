/*
 * Exchanges a Buffer authorization code for an access token when subscribed: it posts the client
 * credentials, redirect URI and code as a form body, parses the JSON reply, and emits the
 * access_token string once before completing. The request runs synchronously on whatever thread
 * subscribes, so the caller picks the scheduler. Any failure, whether I/O, a non-2xx status or a
 * missing field, reaches the subscriber as onError and is never thrown.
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

class BufferAccessTokenOnSubscribe implements Observable.OnSubscribe<String> {
    final BufferApiClient api;
    final String code;

    BufferAccessTokenOnSubscribe(BufferApiClient api, String code) {
        this.api = api;
        this.code = code;
    }

    @Override
    public void call(Subscriber<? super String> subscriber) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("client_id", api.clientId);
            params.put("client_secret", api.clientSecret);
            params.put("redirect_uri", api.redirectUri);
            params.put("code", code);
            params.put("grant_type", "authorization_code");
            Request request = new Request.Builder().url("https://api.bufferapp.com/1/oauth2/token.json")
                    .post(RequestBodies.create(params, BodyFormat.URL)).build();
            Response response = api.client.newCall(request).execute();

            // A bad status is turned into an exception so it lands in the same catch as I/O and
            // JSON errors; the message shows the request, not the response body.
            if (response == null || !response.isSuccessful()) {
                throw new Exception(String.format("Retrieve Access Token Failed: %s", request));
            }

            // getString throws if access_token is absent, which also ends in onError before any
            // item is emitted.
            JSONObject json = new JSONObject(response.body().string());
            subscriber.onNext(json.getString("access_token"));
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}

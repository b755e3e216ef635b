/*
 * Performs an xAuth exchange when subscribed. The username and password are posted as a form with
 * x_auth_mode "client_auth", signed with the client's consumer, and sent synchronously on the
 * subscribing thread. The response body is parsed by ShareUtils.parseQuery, and its oauth_token
 * and oauth_token_secret are emitted as one pair before completion.
 */
package com.bravavo.mercury.share.oauth;

import android.support.v4.util.Pair;

import com.bravavo.mercury.share.util.ShareUtils;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

class XAuthSubscriber implements Observable.OnSubscribe<Pair<String, String>> {

    final XAuthClient client;
    final String username;
    final String password;

    XAuthSubscriber(XAuthClient client, String username, String password) {
        this.client = client;
        this.username = username;
        this.password = password;
    }

    @Override
    public void call(Subscriber<? super Pair<String, String>> subscriber) {

        try {
            Map<String, String> data = new HashMap<String, String>();
            data.put("x_auth_username", username);
            data.put("x_auth_password", password);
            data.put("x_auth_mode", "client_auth");

            // The body is encoded by BodyFormat.URL in HashMap iteration order, so the order of
            // the three fields in the form is not fixed.
            Request request = new Request.Builder().url(client.tokenUrl)
                    .post(RequestBodies.create(data, BodyFormat.URL))
                    .build();

            // The request sent is the one read back from consumer.sign(request).unwrap(), not the unsigned
            // request built above.
            Request signedRequest = (Request) client.consumer.sign(request).unwrap();
            Response response = client.client.newCall(signedRequest).execute();
            // A null or unsuccessful response becomes an exception, which the catch passes to
            // subscriber.onError(e).
            if (response == null || !response.isSuccessful()) {
                throw new Exception(String.format("Retrieve Access Token Failed: %s", signedRequest));
            } else {
                Map<String, String> map = ShareUtils.parseQuery(response.body().string());
                subscriber.onNext(Pair.create(map.get("oauth_token"), map.get("oauth_token_secret")));
                subscriber.onCompleted();
            }
        } catch (Exception e) {
            subscriber.onError(e);
        }

    }


}

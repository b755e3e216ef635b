/*
 * Exchanges a Weibo authorization code for a token when subscribed and emits the whole parsed JSON
 * reply, leaving the subscriber to pick out the fields it needs. The call runs on the subscribing
 * thread.
 */
package com.bravavo.mercury.share.api;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

class WeiboAccessTokenOnSubscribe implements Observable.OnSubscribe<JSONObject> {
    final WeiboApiClient api;
    final String code;

    WeiboAccessTokenOnSubscribe(WeiboApiClient api, String code) {
        this.api = api;
        this.code = code;
    }

    @Override
    public void call(Subscriber<? super JSONObject> subscriber) {
        try {
            // All parameters, the secret and code included, travel in the URL from
            // WeiboUrls.accessTokenUrl; the body is empty only because OkHttp requires one for
            // POST.
            Request request = new Request.Builder().url(WeiboUrls.accessTokenUrl(
                    api.clientId, api.clientSecret, api.redirectUri, code))
                    .post(RequestBody.create(null, new byte[0])).build();
            Response response = api.client.newCall(request).execute();

            // Non-2xx replies become an exception that names the request and go to onError, like
            // network and JSON errors.
            if (response == null || !response.isSuccessful()) {
                throw new Exception(String.format("Retrieve Access Token Failed: %s", request));
            }

            JSONObject json = new JSONObject(response.body().string());
            subscriber.onNext(json);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}

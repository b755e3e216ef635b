/*
 * Saves one URL with its title by a blocking JSON POST that carries the consumer key and access
 * token from PocketApi. It emits nothing and only completes or fails.
 */
package com.bravavo.mercury.share.api;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.bravavo.mercury.share.model.ShareService;
import com.bravavo.mercury.share.oauth.BodyFormat;
import com.bravavo.mercury.share.oauth.LogFormatter;
import com.bravavo.mercury.share.oauth.RequestBodies;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

class PocketAddTask implements Observable.OnSubscribe<Void> {
    final PocketApi api;
    final String title;
    final String url;

    PocketAddTask(PocketApi api, String title, String url) {
        this.api = api;
        this.title = title;
        this.url = url;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("url", url);
            params.put("title", title);
            params.put("consumer_key", api.consumerKey);
            params.put("access_token", api.token);
            // The reply body is never read; only the status decides success.
            Request request = new Request.Builder().header("X-Accept", "application/json")
                    .url("https://getpocket.com/v3/add")
                    .post(RequestBodies.create(params, BodyFormat.JSON)).build();
            Response response = api.client.newCall(request).execute();

            if (response == null || !response.isSuccessful()) {
                // A null or non-2xx response becomes an exception carrying LogFormatter's
                // description, delivered through onError like I/O failures.
                throw new Exception(LogFormatter.format(ShareService.POCKET, response, request));
            }

            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}

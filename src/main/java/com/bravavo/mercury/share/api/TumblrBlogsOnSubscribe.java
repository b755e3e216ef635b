/*
 * Fetches the signed-in Tumblr user's info and emits one pair per blog, its name and the host of
 * its URL, then completes. The request is OAuth-signed by the client's consumer before it runs on
 * the subscribing thread. A missing response, user or blogs level in the JSON throws and becomes
 * onError.
 */
package com.bravavo.mercury.share.api;

import android.net.Uri;
import android.support.v4.util.Pair;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

class TumblrBlogsOnSubscribe implements Observable.OnSubscribe<Pair<String, String>> {
    final TumblrApiClient client;

    TumblrBlogsOnSubscribe(TumblrApiClient client) {
        this.client = client;
    }

    @Override
    public void call(Subscriber<? super Pair<String, String>> subscriber) {
        try {
            Request request = new Request.Builder().url("https://api.tumblr.com/v2/user/info")
                    .get().build();
            // OAuth-sign the request
            request = (Request) client.signer.sign(request).unwrap();
            Response response = client.client.newCall(request).execute();

            if (response == null || !response.isSuccessful()) {
                throw new Exception(String.format("Retrieve User Info Failed: %s", request));
            }

            JSONArray blogs = new JSONObject(response.body().string())
                    .getJSONObject("response")
                    .getJSONObject("user")
                    .getJSONArray("blogs");

            // An empty blogs array completes with no items, unlike the Buffer profile fetch, which
            // treats zero as an error.
            int n = blogs.length();
            for (int i = 0; i < n; ++i) {
                JSONObject blog = blogs.getJSONObject(i);
                // Only the host part of the blog URL is kept, with no scheme or path; Uri.getHost
                // returns null when the URL has no host.
                subscriber.onNext(Pair.create(
                        blog.getString("name"),
                        Uri.parse(blog.getString("url")).getHost()));
            }

            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}

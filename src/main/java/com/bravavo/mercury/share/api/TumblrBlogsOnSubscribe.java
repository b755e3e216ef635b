package com.bravavo.mercury.share.api;

import android.net.Uri;
import android.support.v4.h.m;

import com.d.a.af;
import com.d.a.ah;
import com.d.a.ak;

import org.json.JSONArray;
import org.json.JSONObject;

import e.e_2;
import e.l;

class TumblrBlogsOnSubscribe implements e_2<m<String, String>> {
    final TumblrApiClient client;

    TumblrBlogsOnSubscribe(TumblrApiClient client) {
        this.client = client;
    }

    @Override
    public void a(l<? super m<String, String>> subscriber) {
        try {
            af request = new ah().a("https://api.tumblr.com/v2/user/info")
                    .a().b();
            // OAuth-sign the request
            request = (af) client.signer.b(request).f();
            ak response = client.client.a(request).a();

            if (response == null || !response.d()) {
                throw new Exception(String.format("Retrieve User Info Failed: %s", request));
            }

            JSONArray blogs = new JSONObject(response.g().e())
                    .getJSONObject("response")
                    .getJSONObject("user")
                    .getJSONArray("blogs");

            int n = blogs.length();
            for (int i = 0; i < n; ++i) {
                JSONObject blog = blogs.getJSONObject(i);
                subscriber.a(m.a(
                        blog.getString("name"),
                        Uri.parse(blog.getString("url")).getHost()));
            }

            subscriber.a();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }
}

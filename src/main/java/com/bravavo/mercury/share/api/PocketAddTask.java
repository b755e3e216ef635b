package com.bravavo.mercury.share.api;

import com.d.a.af;
import com.d.a.ah;
import com.d.a.ak;
import com.bravavo.mercury.share.model.ShareService2;
import com.bravavo.mercury.share.oauth.BodyFormat;
import com.bravavo.mercury.share.oauth.LogFormatter;
import com.bravavo.mercury.share.oauth.RequestBodies;

import java.util.HashMap;
import java.util.Map;

import e.e_2;
import e.l;

class PocketAddTask implements e_2<Void> {
    final PocketApi api;
    final String title;
    final String url;

    PocketAddTask(PocketApi api, String title, String url) {
        this.api = api;
        this.title = title;
        this.url = url;
    }

    @Override
    public void a(l<? super Void> subscriber) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("url", url);
            params.put("title", title);
            params.put("consumer_key", api.consumerKey);
            params.put("access_token", api.token);
            af request = new ah().a("X-Accept", "application/json")
                    .a("https://getpocket.com/v3/add")
                    .a(RequestBodies.create(params, BodyFormat.JSON)).b();
            ak response = api.client.a(request).a();

            if (response == null || !response.d()) {
                throw new Exception(LogFormatter.format(ShareService2.POCKET, response, request));
            }

            subscriber.a();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }
}

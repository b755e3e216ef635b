package com.bravavo.mercury.share.api;

import com.d.a.af;
import com.d.a.ah;
import com.d.a.ak;
import com.bravavo.mercury.share.oauth.BodyFormat;
import com.bravavo.mercury.share.oauth.RequestBodies;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import e.e_2;
import e.l;

class PocketRequestToken implements e_2<String> {
    final PocketApi api;
    final String redirectUrl;

    PocketRequestToken(PocketApi api, String redirectUrl) {
        this.api = api;
        this.redirectUrl = redirectUrl;
    }

    @Override
    public void a(l<? super String> subscriber) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("consumer_key", api.consumerKey);
            params.put("redirect_uri", redirectUrl);
            af request = new ah().a("X-Accept", "application/json")
                    .a("https://getpocket.com/v3/oauth/request")
                    .a(RequestBodies.create(params, BodyFormat.JSON)).b();
            ak response = api.client.a(request).a();

            if (response == null || !response.d()) {
                throw new Exception(String.format("Retrieve Request Token Failed: %s", request));
            }

            subscriber.a(new JSONObject(response.g().e()).getString("code"));
            subscriber.a();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }
}

package com.bravavo.mercury.share.api;

import android.support.v4.h.m;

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

/**
 * Trades the authorised request token for the access token; emits (access token, username).
 */
class PocketAccessToken implements e_2<m<String, String>> {
    final PocketApi api;
    final String code;

    PocketAccessToken(PocketApi api, String code) {
        this.api = api;
        this.code = code;
    }

    @Override
    public void a(l<? super m<String, String>> subscriber) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("consumer_key", api.consumerKey);
            params.put("code", code);
            af request = new ah().a("X-Accept", "application/json")
                    .a("https://getpocket.com/v3/oauth/authorize")
                    .a(RequestBodies.create(params, BodyFormat.JSON)).b();
            ak response = api.client.a(request).a();

            if (response == null || !response.d()) {
                throw new Exception(String.format("Retrieve Access Token Failed: %s", request));
            }

            JSONObject json = new JSONObject(response.g().e());
            subscriber.a(m.a(json.getString("access_token"), json.getString("username")));
            subscriber.a();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }
}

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

class BufferAccessTokenOnSubscribe implements e_2<String> {
    final BufferApiClient api;
    final String code;

    BufferAccessTokenOnSubscribe(BufferApiClient api, String code) {
        this.api = api;
        this.code = code;
    }

    @Override
    public void a(l<? super String> subscriber) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("client_id", api.clientId);
            params.put("client_secret", api.clientSecret);
            params.put("redirect_uri", api.redirectUri);
            params.put("code", code);
            params.put("grant_type", "authorization_code");
            af request = new ah().a("https://api.bufferapp.com/1/oauth2/token.json")
                    .a(RequestBodies.create(params, BodyFormat.URL)).b();
            ak response = api.client.a(request).a();

            if (response == null || !response.d()) {
                throw new Exception(String.format("Retrieve Access Token Failed: %s", request));
            }

            JSONObject json = new JSONObject(response.g().e());
            subscriber.a(json.getString("access_token"));
            subscriber.a();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }
}

package com.bravavo.mercury.share.api;

import com.d.a.af;
import com.d.a.ah;
import com.d.a.ai;
import com.d.a.ak;

import org.json.JSONObject;

import e.e_2;
import e.l;

class WeiboAccessTokenOnSubscribe implements e_2<JSONObject> {
    final WeiboApiClient api;
    final String code;

    WeiboAccessTokenOnSubscribe(WeiboApiClient api, String code) {
        this.api = api;
        this.code = code;
    }

    @Override
    public void a(l<? super JSONObject> subscriber) {
        try {
            af request = new ah().a(WeiboUrls.accessTokenUrl(
                    api.clientId, api.clientSecret, api.redirectUri, code))
                    .a((ai) null).b();
            ak response = api.client.a(request).a();

            if (response == null || !response.d()) {
                throw new Exception(String.format("Retrieve Access Token Failed: %s", request));
            }

            JSONObject json = new JSONObject(response.g().e());
            subscriber.a(json);
            subscriber.a();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }
}

package com.bravavo.mercury.share.api;

import com.d.a.af;
import com.d.a.ah;
import com.d.a.ak;

import org.json.JSONObject;

import e.e_2;
import e.l;

class WeiboScreenNameOnSubscribe implements e_2<String> {
    final WeiboApiClient api;
    final String uid;

    WeiboScreenNameOnSubscribe(WeiboApiClient api, String uid) {
        this.api = api;
        this.uid = uid;
    }

    @Override
    public void a(l<? super String> subscriber) {
        try {
            if (api.token == null) {
                throw new Exception("Token should not be null");
            }

            af request = new ah().a(WeiboUrls.userInfoUrl(api.token, uid))
                    .a().b();
            ak response = api.client.a(request).a();

            if (response == null || !response.d()) {
                throw new Exception(String.format("Retrieve User Info Failed: %s", request));
            }

            JSONObject json = new JSONObject(response.g().e());
            subscriber.a(json.getString("screen_name"));

            subscriber.a();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }
}

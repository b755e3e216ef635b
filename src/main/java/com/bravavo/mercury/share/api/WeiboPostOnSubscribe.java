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

class WeiboPostOnSubscribe implements e_2<Void> {
    final WeiboApiClient api;
    final String status;

    WeiboPostOnSubscribe(WeiboApiClient api, String status) {
        this.api = api;
        this.status = status;
    }

    @Override
    public void a(l<? super Void> subscriber) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("status", status);
            af request = new ah().a("Content-Type", "application/x-www-form-urlencoded")
                    .a(WeiboUrls.postUrl(api.token))
                    .a(RequestBodies.create(params, BodyFormat.URL))
                    .b();
            ak response = api.client.a(request).a();

            if (response == null || !response.d()) {
                throw new Exception(LogFormatter.format(ShareService2.WEIBO, response, request));
            }

            subscriber.a();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }
}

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

class BufferPostOnSubscribe implements e_2<Void> {
    final BufferApiClient api;
    final String profileId;
    final String text;

    BufferPostOnSubscribe(BufferApiClient api, String profileId, String text) {
        this.api = api;
        this.profileId = profileId;
        this.text = text;
    }

    @Override
    public void a(l<? super Void> subscriber) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("profile_ids[]", profileId);
            params.put("text", text);
            params.put("now", "true");
            af request = new ah().a(BufferUrls.updateUrl(api.token))
                    .a(RequestBodies.create(params, BodyFormat.URL)).b();
            ak response = api.client.a(request).a();

            if (response == null || !response.d()) {
                throw new Exception(LogFormatter.format(ShareService2.BUFFER, response, request));
            }

            subscriber.a();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }
}

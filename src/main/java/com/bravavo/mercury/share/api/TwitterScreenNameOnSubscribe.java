package com.bravavo.mercury.share.api;

import com.d.a.af;
import com.d.a.ah;
import com.d.a.ak;

import org.json.JSONObject;

import e.e_2;
import e.l;

class TwitterScreenNameOnSubscribe implements e_2<String> {
    final TwitterApiClient api;

    TwitterScreenNameOnSubscribe(TwitterApiClient api) {
        this.api = api;
    }

    @Override
    public void a(l<? super String> subscriber) {
        try {
            af request = new ah().a("https://api.twitter.com/1.1/account/settings.json")
                    .a().b();
            // OAuth-sign the request
            request = (af) api.signer.b(request).f();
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

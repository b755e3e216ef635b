package com.bravavo.mercury.share.api;

import org.json.JSONObject;

import android.support.v4.h.m;

import com.d.a.af;
import com.d.a.ah;
import com.d.a.ai;
import com.d.a.ak;

import e.e_2;
import e.l;

class LinkedinAccessTokenSubscriber implements e_2<m<String, String>> {

    final String verifier;

    final LinkedinApi owner;

    LinkedinAccessTokenSubscriber(LinkedinApi owner, String verifier) {
        this.owner = owner;
        this.verifier = verifier;
    }

    /**
     * Here verifier is the code given to requestAccessToken; owner.verifier is the state from the
     * four-argument constructor.
     */
    @Override
    public void a(l<? super m<String, String>> subscriber) {
        try {
            af request = new ah().a(LinkedinUrls.accessTokenUrl(verifier, owner.consumerKey, owner.consumerSecret, owner.verifier))
                    .a((ai) null)
                    .b();
            ak response = owner.client.a(request).a();
            if (response != null && response.d()) {
                JSONObject json = new JSONObject(response.g().e());
                // Emits the pair as access token, then expires_in; either key missing fails
                // through JSONException.
                subscriber.a(m.a(json.getString("access_token"), json.getString("expires_in")));
                subscriber.a();
            } else {
                // The message names the request only, since the response may be null.
                throw new Exception(String.format("Retrieve Access Token Failed: %s", request));
            }
        } catch (Exception e) {
            subscriber.a(e);
        }
    }
}

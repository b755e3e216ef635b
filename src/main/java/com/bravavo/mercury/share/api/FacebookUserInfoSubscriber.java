package com.bravavo.mercury.share.api;

import org.json.JSONObject;

import android.support.v4.h.m;

import com.d.a.af;
import com.d.a.ah;
import com.d.a.ak;

import e.e_2;
import e.l;

class FacebookUserInfoSubscriber implements e_2<m<String, String>> {

    final FacebookApi owner;

    FacebookUserInfoSubscriber(FacebookApi owner) {
        this.owner = owner;
    }

    /**
     * A null or unsuccessful response becomes an exception. Missing "id" or "name" fails through
     * JSONException.
     */
    @Override
    public void a(l<? super m<String, String>> subscriber) {
        try {
            af request = new ah().a(FacebookUrls.meUrl(owner.accessToken)).a().b();
            ak response = owner.client.a(request).a();
            if (response != null && response.d()) {
                JSONObject json = new JSONObject(response.g().e());
                subscriber.a(m.a(json.getString("id"), json.getString("name")));
                subscriber.a();
            } else {
                // The message names the request only, since the response may be null.
                throw new Exception(String.format("Retrieve User Info Failed: %s", request));
            }
        } catch (Exception e) {
            subscriber.a(e);
        }
    }
}

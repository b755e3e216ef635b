package com.bravavo.mercury.share.api;

import android.support.v4.h.m;

import com.d.a.af;
import com.d.a.ah;
import com.d.a.ak;

import org.json.JSONArray;
import org.json.JSONObject;

import e.e_2;
import e.l;

class BufferProfilesOnSubscribe implements e_2<m<String, String>> {
    final BufferApiClient api;

    BufferProfilesOnSubscribe(BufferApiClient api) {
        this.api = api;
    }

    @Override
    public void a(l<? super m<String, String>> subscriber) {
        try {
            af request = new ah().a(BufferUrls.profilesUrl(api.token))
                    .a().b();
            ak response = api.client.a(request).a();

            if (response == null || !response.d()) {
                throw new Exception(String.format("Retrieve Profiles Failed: %s", request));
            }

            JSONArray profiles = new JSONArray(response.g().e());
            int n = profiles.length();
            if (n > 0) {
                for (int i = 0; i < n; ++i) {
                    JSONObject profile = profiles.getJSONObject(i);
                    subscriber.a(m.a(
                            profile.getString("id"),
                            profile.getString("service_username")
                                    + " (" + profile.getString("service") + ")"));
                }
            } else {
                throw new Exception("No Profile Binding");
            }

            subscriber.a();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }
}

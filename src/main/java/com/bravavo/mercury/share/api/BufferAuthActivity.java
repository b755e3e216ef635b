package com.bravavo.mercury.share.api;

import android.support.v4.h.m;

import com.bravavo.mercury.share.model.ShareService2;
import com.bravavo.mercury.share.util.ShareUtils;

import java.util.HashMap;
import java.util.Map;

import e.c.b_2;

public class BufferAuthActivity extends AuthActivity {

    final BufferApiClient api = new BufferApiClient(client, ApiConstants.BUFFER_CLIENT_ID,
            ApiConstants.BUFFER_CLIENT_SECRET, ApiConstants.BUFFER_REDIRECT_URI);

    @Override
    void startSignIn() {
        loadAuthPage(BufferUrls.authorizeUrl(ApiConstants.BUFFER_CLIENT_ID, ApiConstants.BUFFER_REDIRECT_URI),
                ApiConstants.BUFFER_REDIRECT_URI);
    }

    @Override
    void onCallback(String url) {
        async(api.requestAccessToken(ShareUtils.getQueryParam(url, "code")))
                .a(new b_2<String>() {
                    @Override
                    public void a(String token) {
                        fetchProfiles(token);
                    }
                }, new BufferAuthErrorAction(this));
    }

    /** One account per profile the token reaches. */
    private void fetchProfiles(final String token) {
        api.setToken(token);
        async(api.fetchProfiles()).a(new b_2<m<String, String>>() {
            @Override
            public void a(m<String, String> profile) {
                Map<String, String> data = new HashMap<>();
                data.put("key:token", token);
                data.put("key:profile_id", profile.a);
                saveAccount(profile.b, ShareService2.BUFFER, data);
            }
        }, new BufferAuthErrorHandler(this), new e.c.a_2() {
            @Override
            public void a() {
                done();
            }
        });
    }
}

package com.bravavo.mercury.share.api;

import android.app.Activity;
import android.support.v4.h.m;

import java.util.List;

import e.c.b_2;

class TumblrBlogSaver implements b_2<List<m<String, String>>> {
    final TumblrAuthActivity activity;
    final String token;
    final String tokenSecret;

    TumblrBlogSaver(TumblrAuthActivity activity, String token, String tokenSecret) {
        this.activity = activity;
        this.token = token;
        this.tokenSecret = tokenSecret;
    }

    @Override
    public void a(List<m<String, String>> blogs) {
        int n = blogs.size();
        for (int i = 0; i < n; ++i) {
            m<String, String> blog = blogs.get(i);
            activity.saveCredentials(token, tokenSecret, blog.a, blog.b);
        }

        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}

package com.bravavo.mercury.share.api;

import com.bravavo.mercury.share.util.ShareUtils;
import com.bravavo.mshare.R;

import e.c.b_2;

class TumblrAuthErrorHandler2 implements b_2<Throwable> {
    final TumblrAuthActivity activity;

    TumblrAuthErrorHandler2(TumblrAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Throwable e) {
        activity.showContent();
        ShareUtils.showSnackbar(activity, R.string.toast_auth_failed);
    }
}

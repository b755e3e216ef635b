package com.bravavo.mercury.share.api;

import com.bravavo.mercury.share.util.ShareUtils;
import com.bravavo.mshare.R;

import e.c.b_2;

class TwitterSaveErrorHandler implements b_2<Throwable> {
    final TwitterAuthActivity activity;

    TwitterSaveErrorHandler(TwitterAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Throwable e) {
        activity.showContent();
        ShareUtils.showSnackbar(activity, R.string.toast_auth_failed);
    }
}

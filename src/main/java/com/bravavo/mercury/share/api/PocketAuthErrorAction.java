package com.bravavo.mercury.share.api;

import com.bravavo.mercury.share.util.ShareUtils;
import com.bravavo.mshare.R;

import e.c.b_2;

class PocketAuthErrorAction implements b_2<Throwable> {

    final PocketAuthActivity activity;

    PocketAuthErrorAction(PocketAuthActivity activity) {
        this.activity = activity;
    }

    /**
     * The throwable is ignored; the content is shown again before the snackbar.
     */
    @Override
    public void a(Throwable throwable) {
        activity.showContent();
        ShareUtils.showSnackbar(activity, R.string.toast_auth_failed);
    }
}

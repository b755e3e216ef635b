/*
 * Handles a failure in any Tumblr sign-in step the same way: back to the content view and a
 * failed-sign-in snackbar, with the error itself dropped.
 */
package com.bravavo.mercury.share.api;

import com.bravavo.mercury.share.util.ShareUtils;
import com.bravavo.mshare.R;

import rx.functions.Action1;

class TumblrAuthErrorHandler implements Action1<Throwable> {
    final TumblrAuthActivity activity;

    TumblrAuthErrorHandler(TumblrAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable e) {
        activity.showContent();
        ShareUtils.showSnackbar(activity, R.string.toast_auth_failed);
    }
}

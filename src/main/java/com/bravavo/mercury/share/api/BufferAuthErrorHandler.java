/*
 * Handles a failed Buffer sign-in step by restoring the activity's content view and showing the
 * auth-failed snackbar; the Throwable itself is ignored.
 */
package com.bravavo.mercury.share.api;

import com.bravavo.mercury.share.util.ShareUtils;
import com.bravavo.mshare.R;

import rx.functions.Action1;

class BufferAuthErrorHandler implements Action1<Throwable> {
    final BufferAuthActivity activity;

    BufferAuthErrorHandler(BufferAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable e) {
        activity.showContent();
        ShareUtils.showSnackbar(activity, R.string.toast_auth_failed);
    }
}

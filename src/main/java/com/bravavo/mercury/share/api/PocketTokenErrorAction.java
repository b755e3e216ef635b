/*
 * Handles a failed Pocket token step by bringing back the activity's content view and showing the
 * shared auth-failed snackbar.
 */
package com.bravavo.mercury.share.api;

import com.bravavo.mercury.share.util.ShareUtils;
import com.bravavo.mshare.R;

import rx.functions.Action1;

class PocketTokenErrorAction implements Action1<Throwable> {

    final PocketAuthActivity activity;

    PocketTokenErrorAction(PocketAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        // The throwable is ignored, so every failure shows the same message.
        activity.showContent();
        ShareUtils.showSnackbar(activity, R.string.toast_auth_failed);
    }
}

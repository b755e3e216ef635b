/*
 * Wraps a call to session.a with the given context in a Runnable, so that
 * EvernoteSessionHelper.logout can hand it to ShareUtils.clearCookies.
 */
package com.bravavo.mercury.share.api;

import android.content.Context;

class EvernoteLogoutRunnable implements Runnable {

    final EvernoteSessionHelper owner;

    final Context context;

    EvernoteLogoutRunnable(EvernoteSessionHelper owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        owner.session.a(context);
    }
}

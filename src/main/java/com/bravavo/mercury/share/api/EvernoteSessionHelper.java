/*
 * Holds one Evernote session, the client object taken from it and an optional notebook GUID. It
 * turns note creation and the lookup done by EvernoteUserNameSubscriber into cold Observables
 * whose subscribers read these shared fields only when subscribed. So a setNotebookGuid call made
 * before subscribing still affects the request.
 */
package com.bravavo.mercury.share.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.util.Pair;

import com.evernote.client.android.EvernoteSession;
import com.evernote.client.android.h;
import com.bravavo.mercury.share.util.ShareUtils;

import rx.Observable;

/**
 * A convenient class wraps up EvernoteSession to ease our usage with RxJava
 */
final class EvernoteSessionHelper {

    final EvernoteSession session;

    final h client;

    /**
     * Null when the three-argument constructor is used, until setNotebookGuid supplies a value.
     */
    String notebookGuid;

    EvernoteSessionHelper(Context context, String key, String secret) {
        this(context, key, secret, null);
    }

    EvernoteSessionHelper(Context context, String key, String secret, String notebookGuid) {
        this.session = EvernoteSession.a(context, key, secret, EvernoteConfig.service, false);
        this.client = session.c();
        this.notebookGuid = notebookGuid;
    }

    public Pair<Boolean, String> handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request code together with RESULT_OK yields true with session.d(); any other
        // combination gives (false, null).
        if (requestCode == 14390 && resultCode == Activity.RESULT_OK) {
            return Pair.create(true, session.d());
        }
        return Pair.create(false, null);
    }

    public Observable<String> fetchUserName() {
        return Observable.create(new EvernoteUserNameSubscriber(this));
    }

    public Observable<Void> createNote(String title, String content) {
        return Observable.create(new EvernoteNoteSubscriber(this, title, content));
    }

    public void logout(Context context) {
        ShareUtils.clearCookies(context, new EvernoteLogoutRunnable(this, context));
    }

    public void setNotebookGuid(String notebookGuid) {
        this.notebookGuid = notebookGuid;
    }
}

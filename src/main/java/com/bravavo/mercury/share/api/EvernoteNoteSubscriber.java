/*
 * Creates one Evernote note each time its Observable is subscribed, building a Note from the title
 * and content and sending it with the helper's notebookGuid. It completes without emitting any
 * item, and the work runs on the subscribing thread unless a scheduler is applied.
 */
package com.bravavo.mercury.share.api;

import java.util.Date;

import com.evernote.b.b.b_2;
import com.evernote.edam.type.Note;
import com.bravavo.mercury.share.util.ShareUtils;

import rx.Observable;
import rx.Subscriber;

class EvernoteNoteSubscriber implements Observable.OnSubscribe<Void> {

    final EvernoteSessionHelper owner;

    final String title;

    final String content;

    EvernoteNoteSubscriber(EvernoteSessionHelper owner, String title, String content) {
        this.owner = owner;
        this.title = title;
        this.content = content;
    }

    /**
     * Any failure, including building the note, ends in subscriber.onError(e).
     */
    @Override
    public void call(Subscriber<? super Void> subscriber) {
        try {
            b_2 noteStore = owner.client.a().a();

            Note note = new Note();
            note.setCreated(System.currentTimeMillis());
            // An empty title falls back to "MShare Note at " plus the current Date's toString; any
            // other title has its surrounding whitespace trimmed.
            note.setTitle(ShareUtils.isEmpty(title) ? "MShare Note at " + new Date() : title.trim());
            // The converted body is wrapped in an XML document whose en-note root declares the
            // ENML 2 DTD.
            note.setContent("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                    "<!DOCTYPE en-note SYSTEM \"http://xml.evernote.com/pub/enml2.dtd\">" +
                    "<en-note>" + ShareUtils.toNoteBody(content) + "</en-note>");

            noteStore.a(owner.notebookGuid, note);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}

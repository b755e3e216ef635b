package com.bravavo.mercury.share.api;

import java.util.Date;

import com.evernote.b.b.b_2;
import com.evernote.b.c.f;
import com.bravavo.mercury.share.util.ShareUtils;

import e.e_2;
import e.l;

class EvernoteNoteSubscriber implements e_2<Void> {

    final EvernoteSessionHelper owner;

    final String title;

    final String content;

    EvernoteNoteSubscriber(EvernoteSessionHelper owner, String title, String content) {
        this.owner = owner;
        this.title = title;
        this.content = content;
    }

    /**
     * Any failure, including building the note, ends in subscriber.a(e).
     */
    @Override
    public void a(l<? super Void> subscriber) {
        try {
            b_2 noteStore = owner.client.a().a();

            f note = new f();
            note.a(System.currentTimeMillis());
            // An empty title gets a generated one with the current date; otherwise surrounding
            // whitespace is trimmed.
            note.a(ShareUtils.isEmpty(title) ? "MShare Note at " + new Date() : title.trim());
            // ENML document: XML declaration first, then the DOCTYPE, then a single en-note root
            // around the body.
            note.b("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                    "<!DOCTYPE en-note SYSTEM \"http://xml.evernote.com/pub/enml2.dtd\">" +
                    "<en-note>" + ShareUtils.toNoteBody(content) + "</en-note>");

            // The notebook guid is null unless one was given.
            noteStore.a(owner.notebookGuid, note);
            subscriber.a();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }
}

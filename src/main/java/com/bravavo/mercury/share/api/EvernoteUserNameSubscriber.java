package com.bravavo.mercury.share.api;

import e.e_2;
import e.l;

class EvernoteUserNameSubscriber implements e_2<String> {

    final EvernoteSessionHelper owner;

    EvernoteUserNameSubscriber(EvernoteSessionHelper owner) {
        this.owner = owner;
    }

    /**
     * owner.notebookGuid may still be null here. Any exception from the chain goes to
     * subscriber.a(e).
     */
    @Override
    public void a(l<? super String> subscriber) {
        try {
            subscriber.a(owner.client.b().a()
                    .c(owner.notebookGuid)
                    .b());
            subscriber.a();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }
}

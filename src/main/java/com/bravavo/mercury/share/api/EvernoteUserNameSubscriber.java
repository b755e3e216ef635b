package com.bravavo.mercury.share.api;

import rx.Observable;
import rx.Subscriber;

class EvernoteUserNameSubscriber implements Observable.OnSubscribe<String> {

    final EvernoteSessionHelper owner;

    EvernoteUserNameSubscriber(EvernoteSessionHelper owner) {
        this.owner = owner;
    }

    /**
     * owner.notebookGuid may still be null here. Any exception from the chain goes to
     * subscriber.onError(e).
     */
    @Override
    public void call(Subscriber<? super String> subscriber) {
        try {
            subscriber.onNext(owner.client.b().a()
                    .c(owner.notebookGuid)
                    .b());
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}

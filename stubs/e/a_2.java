// Stub: obfuscated name of RxJava 1's Observable, hands on to rx.Observable
package e;

import android.os.Handler;
import android.os.Looper;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class a_2<T> {

	private final Observable<T> observable;

	a_2(Observable<T> observable) {
		this.observable = observable;
	}

	public static <T> a_2<T> a(final e_2<T> onSubscribe) {
		return new a_2<>(Observable.create(subscriber -> onSubscribe.a(new l<T>(subscriber))));
	}

	public Subscription a(e.c.b_2<? super T> onNext, e.c.b_2<Throwable> onError, e.c.a_2 onCompleted) {
		return observable.subscribe(onNext::a, onError::a, onCompleted::a);
	}

	public Subscription a(e.c.b_2<? super T> onNext, e.c.b_2<Throwable> onError) {
		return observable.subscribe(onNext::a, onError::a);
	}

	public a_2<T> subscribeOn(Scheduler scheduler) {
		return new a_2<>(observable.subscribeOn(scheduler));
	}

	public a_2<T> observeOn(Scheduler scheduler) {
		return new a_2<>(observable.observeOn(scheduler));
	}

	/** The main-thread scheduler (Android's main looper). */
	public static Scheduler mainThread() {
		Handler handler = new Handler(Looper.getMainLooper());
		return Schedulers.from(handler::post);
	}
}

// Stub: obfuscated name of RxJava 1's Subscriber (a(T) onNext, a(Throwable) onError, a() onCompleted), hands on to rx.Subscriber
package e;

public class l<T> {

	private final rx.Subscriber<? super T> subscriber;

	l(rx.Subscriber<? super T> subscriber) {
		this.subscriber = subscriber;
	}

	public void a(T value) {
		subscriber.onNext(value);
	}

	public void a(Throwable error) {
		subscriber.onError(error);
	}

	public void a() {
		subscriber.onCompleted();
	}
}

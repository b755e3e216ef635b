// Stub: obfuscated name of RxJava 1's Observable.OnSubscribe (a(subscriber) = call); e.a_2 hands it on to rx.Observable.OnSubscribe
package e;

public interface e_2<T> {

	void a(l<? super T> subscriber);
}

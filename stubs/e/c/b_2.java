// Stub: obfuscated name of RxJava 1's Action1 (a(T) = call); e.a_2 hands it on to rx.functions.Action1
package e.c;

public interface b_2<T> {

	void a(T value);
}

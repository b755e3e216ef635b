// Stub: obfuscated name of RxJava 1's Action0 (a() = call); e.a_2 hands it on to rx.functions.Action0
package e.c;

public interface a_2 {

	void a();
}

// Stub: obfuscated name of the support Pair (fields a = first, b = second)
package android.support.v4.h;

public class m<F, S> {

	public final F a;
	public final S b;

	public m(F first, S second) {
		a = first;
		b = second;
	}

	public static <A, B> m<A, B> a(A first, B second) {
		return new m<A, B>(first, second);
	}
}

// Stub: obfuscated name of the support Loader as the app's loaders (a_2) expose it: k() = isStarted(), o() = onContentChanged()
package android.support.v4.a;

public interface n<D> {

	boolean k();

	void o();
}

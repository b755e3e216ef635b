// Stub: obfuscated name of the support LoaderManager.LoaderCallbacks, handed to the real LoaderManager through the default methods
package android.support.v4.app;

import android.os.Bundle;
import android.support.v4.a.n;
import android.support.v4.content.Loader;

public interface az<D> extends LoaderManager.LoaderCallbacks<D> {

	n<D> a(int id, Bundle args);

	void a(n<D> loader, D data);

	void a(n<D> loader);

	@Override
	default Loader<D> onCreateLoader(int id, Bundle args) {
		return (Loader<D>) a(id, args);
	}

	@Override
	default void onLoadFinished(Loader<D> loader, D data) {
		a((n<D>) loader, data);
	}

	@Override
	default void onLoaderReset(Loader<D> loader) {
		a((n<D>) loader);
	}
}

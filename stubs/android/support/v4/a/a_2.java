// Stub: obfuscated name of the support AsyncTaskLoader, hands on to android.support.v4.content.AsyncTaskLoader
package android.support.v4.a;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

public abstract class a_2<D> extends AsyncTaskLoader<D> implements n<D> {

	public a_2(Context context) {
		super(context);
	}

	public abstract D d();

	@Override
	public D loadInBackground() {
		return d();
	}

	public Context j() {
		return getContext();
	}

	@Override
	public boolean k() {
		return isStarted();
	}

	@Override
	public void o() {
		onContentChanged();
	}
}

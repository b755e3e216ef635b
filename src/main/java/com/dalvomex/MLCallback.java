/*
 * Every SDK callback goes through internalDone, which calls the subclass's deliver on the main
 * looper. It calls it directly when already on that thread, and otherwise posts it to a
 * main-thread Handler.
 */
package com.dalvomex;

import android.os.Handler;
import android.os.Looper;

import com.dalvomex.exception.MLException;

/**
 * Base of the SDK callbacks. Results are delivered on the main thread.
 */
public abstract class MLCallback<T> {

	void internalDone(final T result, final MLException e) {
		Looper main = Looper.getMainLooper();
		// On the main thread the result arrives before internalDone returns, with no posting
		// delay.
		if (Looper.myLooper() == main) {
			deliver(result, e);
		} else {
			new Handler(main).post(new Runnable() {
				@Override
				public void run() {
					deliver(result, e);
				}
			});
		}
	}

	abstract void deliver(T result, MLException e);
}

/*
 * Callback for saves that return no value: only the error reaches done, on the main thread.
 */
package com.dalvomex;

import com.dalvomex.exception.MLException;

public abstract class SaveCallback extends MLCallback<Void> {

	/**
	 * e is null when the save succeeded.
	 */
	public abstract void done(MLException e);

	@Override
	final void deliver(Void result, MLException e) {
		done(e);
	}
}

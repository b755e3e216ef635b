/*
 * Adapts the generic callback to a list result: deliver, which already runs on the main thread,
 * passes it on to done.
 */
package com.dalvomex;

import com.dalvomex.exception.MLException;

import java.util.List;

public abstract class FindCallback<T extends MLObject> extends MLCallback<List<T>> {

	public abstract void done(List<T> objects, MLException e);

	@Override
	final void deliver(List<T> result, MLException e) {
		done(result, e);
	}
}

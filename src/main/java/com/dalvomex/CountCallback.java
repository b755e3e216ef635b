/*
 * Adapts MLCallback to an int count; the final deliver turns a null result into 0 before calling
 * done.
 */
package com.dalvomex;

import com.dalvomex.exception.MLException;

public abstract class CountCallback extends MLCallback<Integer> {

	/**
	 * count is 0 when e is set.
	 */
	public abstract void done(int count, MLException e);

	@Override
	final void deliver(Integer result, MLException e) {
		done(result == null ? 0 : result, e);
	}
}

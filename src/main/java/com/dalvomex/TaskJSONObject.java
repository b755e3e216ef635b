/*
 * Runs the command's request, checks the reply and passes it to handleResponse. An MLException
 * from either step goes to the callback instead.
 */
package com.dalvomex;

import com.dalvomex.exception.MLException;

import org.json.JSONObject;

/**
 * A task whose validated JSON reply goes to handleResponse; failures go to the callback.
 */
abstract class TaskJSONObject<T> extends RestTask {

	MLCallback<T> callback;

	TaskJSONObject(MLCallback<T> callback) {
		this.callback = callback;
	}

	protected abstract void handleResponse(JSONObject jsonObject);

	@Override
	public void execute() {
		try {
			// MLExceptions thrown inside handleResponse are caught as well, so a subclass can
			// throw one to report a failure.
			handleResponse(command.validateResult(requestJSONObject()));
		} catch (MLException e) {
			onError(callback, e);
		}
	}
}

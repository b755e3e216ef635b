/*
 * Ignores the response body and reports success with a null value.
 */
package com.dalvomex;

import org.json.JSONObject;

class TaskLink extends TaskJSONObject 
{

	TaskLink(MLCallback callback) 
	{
		super(callback);
	}

	@Override
	protected void handleResponse(JSONObject jsonObject) 
	{
		onSuccess(callback, null);
	}
}

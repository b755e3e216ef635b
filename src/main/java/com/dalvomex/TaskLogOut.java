/*
 * Marks the user logged out through handleLogOutResult(true) before reporting success with a null
 * value, ignoring the response body.
 */
package com.dalvomex;

import org.json.JSONObject;

class TaskLogOut extends TaskJSONObject 
{
	private AbstractUser user;

	TaskLogOut(AbstractUser user, MLCallback callback) 
	{
		super(callback);
		this.user = user;
	}

	@Override
	protected void handleResponse(JSONObject jsonObject) 
	{
		user.handleLogOutResult(true);
		onSuccess(callback, null);
	}
}

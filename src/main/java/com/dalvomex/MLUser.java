/*
 * A user whose login or sign-up reply is merged in, after which it becomes the single static
 * current user; a successful log-out clears it. The password is kept only until a login succeeds,
 * and the session token comes from the reply. Access to currentUser goes through the class lock.
 */
package com.dalvomex;

import com.dalvomex.exception.MLExceptionHandler;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user of the app; the one logged in is the current user.
 */
public class MLUser extends AbstractUser {

	private static MLUser currentUser;

	private String password;
	private String sessionToken;

	public MLUser() {
		className = "_User";
	}

	/**
	 * The current user's id, or null when nobody is logged in.
	 */
	public static synchronized String getCurrentUserId() {
		return currentUser == null ? null : currentUser.getObjectId();
	}

	@Override
	String getPassword() {
		return password;
	}

	@Override
	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	@Override
	void handleLogOutResult(boolean isSuccess) {
		if (isSuccess) {
			sessionToken = null;
			synchronized (MLUser.class) {
				// Cleared only while this instance is still current, so logging out an older user
				// keeps a newer login.
				if (currentUser == this) {
					currentUser = null;
				}
			}
		}
	}

	/**
	 * The reply's fields, then the operations made before it, become this user's; it is the
	 * current user from now on.
	 */
	@Override
	AbstractUser handleLoginResult(JSONObject jsonResult, Map<String, FieldOperation> operationMap) {
		try {
			mergeFromServer(jsonResult, false);
		} catch (JSONException e) {
			throw MLExceptionHandler.parseJsonError(e);
		}
		// Applied after the merge, so local changes made before the reply win over server values
		// for the same keys.
		applyOperations(operationMap);
		// Keeps the existing token when the reply has no sessionToken.
		setSessionToken(jsonResult.optString("sessionToken", sessionToken));
		password = null;
		synchronized (MLUser.class) {
			currentUser = this;
		}
		return this;
	}

	@Override
	void handleSignUpResult(JSONObject jsonResult, Map<String, FieldOperation> operationMap) {
		// Sign-up is handled exactly like login, so a new user becomes current at once.
		handleLoginResult(jsonResult, operationMap);
	}
}

/*
 * Abstract user built on MLObject. Subclasses supply password storage, the session token, and
 * handlers for login, sign-up and logout results. The login and sign-up handlers receive the
 * server JSON together with a map of field operations.
 */
package com.dalvomex;

import java.util.Map;

import org.json.JSONObject;

/**
 * Class represent abstract user
 */
public abstract class AbstractUser extends MLObject {

    abstract String getPassword();

    abstract void handleLogOutResult(boolean isSuccess);

    abstract void setSessionToken(String sessionToken);

    abstract AbstractUser handleLoginResult(JSONObject jsonResult, Map<String, FieldOperation> operationMap);

    abstract void handleSignUpResult(JSONObject jsonResult, Map<String, FieldOperation> operationMap);

    public abstract void setPassword(String password);
}

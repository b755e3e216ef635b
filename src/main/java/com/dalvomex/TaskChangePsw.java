/*
 * Sends the password-change request and checks the reply with validateResult. Success is reported
 * with a null value, and an MLException is passed to onError.
 */
package com.dalvomex;

import com.dalvomex.exception.MLException;

import org.json.JSONObject;

class TaskChangePsw extends RestTask
{
    private MLCallback callback;

    TaskChangePsw( MLCallback callback )
    {
        this.callback = callback;
    }

    @Override
    public void execute()
    {
        try {
            JSONObject result = requestJSONObject();
            command.validateResult(result);
            onSuccess(callback, null);
        }catch (MLException e){
            onError(callback, e);
        }
    }
}

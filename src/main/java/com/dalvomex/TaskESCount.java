/*
 * Reports the response's "total" field, which optInt turns into 0 when it is missing or not
 * numeric.
 */
package com.dalvomex;

import org.json.JSONObject;

class TaskESCount extends TaskJSONObject<Integer>
{

    TaskESCount( MLCallback<Integer> callback )
    {
        super( callback );
    }

    @Override
    protected void handleResponse( JSONObject jsonObject )
    {
        onSuccess( callback, jsonObject.optInt( "total" ) );
    }
}

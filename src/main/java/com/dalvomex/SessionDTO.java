/*
 * Builds the per-session analytics map. The shared metadata is cached on the first call, and each
 * call adds the session id and the installation creation time, or 0 when that time is unknown.
 * updateInstallationCreatedAt fills in that time on an already built JSON payload.
 */
package com.dalvomex;

import android.content.Context;

import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SessionDTO extends AnalyticsDTO
{

    private static final String INSTALLATION_CREATED_AT = "userCreateTime";

    private static final String SESSION_ID = "sessionId";

    private Map<String, Object> metaData;

    Map<String, Object> getData( String uuid, Context context, long startTime, long sessionDuration, Boolean isUpgrade, Boolean isPush, String sessionId, String channel )
    {
        // Metadata is built on the first call and reused. Later calls ignore their context,
        // isUpgrade, isPush, startTime and channel arguments for it.
        if ( metaData == null )
        {
            metaData = super.getMetaData( context, isUpgrade, isPush, startTime, channel );
        }

        Map<String, Object> data = super.getData( uuid, sessionDuration, metaData );

        data.put( SESSION_ID, sessionId );

        // Unlike the metadata, the creation date is read again on every call.
        Date createdAt = MLInstallation.getCurrentInstallationCreatedAt();
        if ( createdAt != null )
        {
            data.put( INSTALLATION_CREATED_AT, getTime( createdAt.getTime() ) );
        }
        else
        {
            data.put( INSTALLATION_CREATED_AT, 0 );
        }

        return data;
    }

    /**
     * Writes the time only when a date is now known and the stored value is 0 or absent, since
     * optLong returns 0 for a missing key. Put errors are ignored.
     */
    void updateInstallationCreatedAt( JSONObject data )
    {
        Date createdAt = MLInstallation.getCurrentInstallationCreatedAt();
        if ( createdAt != null && data.optLong( INSTALLATION_CREATED_AT ) == 0 )
        {
            try
            {
                data.put( INSTALLATION_CREATED_AT, getTime( createdAt.getTime() ) );
            }
            catch ( JSONException e )
            {
            }
        }
    }
}

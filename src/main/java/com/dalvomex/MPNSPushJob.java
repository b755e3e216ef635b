/*
 * Runs the push connection for an Android push service. onCreate loads the last saved private
 * message id and starts a thread whose run builds an MLPushJob and blocks inside its start. As
 * that job's PushListener, the class logs lifecycle and error callbacks. Each received message
 * becomes a broadcast intent whose extras are the message's JSON fields, and its id is saved to
 * preferences so that a later start resumes after it.
 */
package com.dalvomex;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.dalvomex.exception.MLException;
import com.dalvomex.internal.push.PushListener;
import com.dalvomex.internal.push.PushMessage;
import com.dalvomex.utils.MLUtils;
import com.dalvomex.utils.PreferencesUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MPNSPushJob extends PushAdapter implements Runnable, PushListener
{

    public static final String TAG = "ML[MPNSPushJob]";

    public static final String GOPUSH_HOST = "10.10.10.132";

    public static final int GOPUSH_PORT = 8090;

    /**
     * Gives MLPushJob a read timeout of (15 + 15) * 1000 = 30000 ms.
     */
    public static final int HEARTBEAT_SECOND = 15;

    public static final String PREFS_PRE_PRIVATE_MSG_ID = "preMaxPrivateMsgId";

    /**
     * Read once in onCreate. savePreMsgId compares against it but never updates it, so every id
     * above this startup value is written, even one lower than an id saved earlier in the same
     * run.
     */
    private long messageId;

    public MPNSPushJob( Context context )
    {
        super( context );
    }

    private long getPreMsgId()
    {
        return PreferencesUtils
                .getLong( DalvoMex.getApplicationContext(), DalvoMex.getPreferencesName(),
                          PREFS_PRE_PRIVATE_MSG_ID, 0L );
    }

    /**
     * A payload that is not a JSON object is logged and still broadcast, with the extras of an
     * empty JSONObject.
     */
    private void sendMessage( PushMessage message )
    {
        Intent intent = new Intent( "com.dalvomex.push.intent.RECEIVE" );

        JSONObject jsonMessage;
        try
        {
            jsonMessage = new JSONObject( message.getMessage() );
        }
        catch ( JSONException e )
        {
            jsonMessage = new JSONObject();
            MLLog.e( TAG, "Unable to parse message as JSON.\n" + message.getMessage() );
        }

        intent.putExtras( MLUtils.toBundle( jsonMessage ) );
        context.sendBroadcast( intent );
    }

    @Override
    public void onClose()
    {
        MLLog.d( TAG, "Push Service is closed." );
    }

    @Override
    public void onCreate()
    {
        messageId = getPreMsgId();
        new Thread( this ).start();
    }

    @Override
    public void onError( MLException error )
    {
        MLLog.e( TAG, "Receive error: " + error.getCode() );
        MLLog.e( TAG, error );
    }

    @Override
    public void onOpen()
    {
        MLLog.d( TAG, "Socket is opened." );
    }

    @Override
    public void onReceiveHeartbeatPackage()
    {
        MLLog.d( TAG, "Receive heartbeat package." );
    }

    @Override
    public void onReceiveOfflineMessages( List<PushMessage> offlineMessages )
    {
        MLLog.d( TAG, "Receive offline messages." );
        for ( PushMessage message : offlineMessages )
        {
            sendMessage( message );
            savePreMsgId( message.getMessageId() );
        }
    }

    @Override
    public void onReceiveOnlineMessage( PushMessage message )
    {
        MLLog.d( TAG, "Receive online message.\n" + message );
        sendMessage( message );
        savePreMsgId( message.getMessageId() );
    }

    @Override
    public int onStartCommand( Intent intent, int flags, int startId )
    {
        // START_STICKY asks Android to recreate the service after it is killed, and each start
        // command restarts the heartbeat.
        new MLHeartBeatReceiver().restartHeartbeat( context );
        return Service.START_STICKY;
    }

    @Override
    public void run()
    {
        MLPushJob job = new MLPushJob( System.getProperty( "dalvomex.push.host", GOPUSH_HOST ),
                                       Integer.getInteger( "dalvomex.push.port", GOPUSH_PORT ), "2", HEARTBEAT_SECOND,
                                       this );
        // The job is published before start because start does not return until the connection
        // ends. The push key is fixed at "2".
        MLHeartBeatReceiver.pushJob = job;
        job.start( getPreMsgId() );
    }

    public void savePreMsgId( long messageId )
    {
        if (messageId > this.messageId)
            PreferencesUtils.putLong( DalvoMex.getApplicationContext(),
                                      DalvoMex.getPreferencesName(),
                                      PREFS_PRE_PRIVATE_MSG_ID, messageId );
    }
}

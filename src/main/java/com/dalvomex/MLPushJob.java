/*
 * Keeps one long-lived push connection open. start asks an HTTP endpoint for a comet node address,
 * opens a TCP socket to that node, and subscribes with the key and heartbeat interval. It then
 * fetches the messages missed since a given id and blocks while it reads pushed lines, until the
 * stream ends or fails. Failures from start are passed to the PushListener rather than thrown. The
 * socket, reader and writer that start creates are shared with the heartbeat executor thread, so
 * sendHeartBeat only works after start has connected. Closing the socket in destory makes a
 * blocked read fail.
 */
package com.dalvomex;

import android.util.Log;

import com.dalvomex.exception.MLException;
import com.dalvomex.exception.MLTimeoutException;
import com.dalvomex.internal.push.CometNode;
import com.dalvomex.internal.push.PushListener;
import com.dalvomex.internal.push.PushMessage;
import com.dalvomex.internal.push.PushResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class MLPushJob
{

    private static final String TAG = "ML[GoPush]";

    /**
     * Sent as the p= query parameter when asking for a node, and the only value proto is ever
     * given.
     */
    public static final int PROTO_TCP = 2;

    private String host;

    private int port;

    private int proto;

    private String key;

    private int heartbeatSecond;

    private final PushListener pushListener;

    /**
     * The socket, reader and writer stay null until start connects, so crawl, initHeartbeat and
     * each heartbeat task depend on start having reached that point.
     */
    private Socket socket;

    private BufferedReader bufferedReader;
    PrintWriter printWriter;

    /**
     * Built from the node string in start and seeded there with the starting private id; crawl
     * asks it, for each message, whether to deliver that message.
     */
    private CometNode cometNode;

    /**
     * A single thread runs heartbeat writes in the order they are queued and keeps them off the
     * caller's thread.
     */
    private ExecutorService heartbeatService;

    /**
     * Set on the first destory call so that onClose, the executor shutdown and the socket close
     * run only once.
     */
    private boolean isDestroy;

    public MLPushJob( String host, int port, String key, int heartbeatSecond
                    , PushListener callback )
    {
        this.host = host;
        this.port = port;
        this.key = key;
        this.heartbeatSecond = heartbeatSecond;
        proto = PROTO_TCP;
        pushListener = callback;
        heartbeatService = Executors.newSingleThreadExecutor();
    }

    /**
     * Reads until readLine returns null at the end of the stream, then returns normally. A "$"
     * line is a header, and the JSON body is on the line after it. A "-" line always throws
     * through parseHeartbeatException and ends the loop. Any other line, such as a "+h" heartbeat
     * reply, is skipped without a callback.
     */
    private void crawl() throws MLException, IOException, JSONException
    {
        Log.d( TAG, "crawl()" );

        String line;

        while ( ( line = bufferedReader.readLine() ) != null )
        {
            if ( line.startsWith( "$" ) )
            {
                JSONObject jsonObject = new JSONObject( bufferedReader.readLine() );
                PushMessage message = PushMessage.fromJSONObject( jsonObject );

                // Public and private message ids are tracked by separate CometNode setters. The
                // listener gets the message only when the matching setter returns true.
                boolean result = message.isPublic()
                        ? cometNode.setPreMaxPublicMsgId( message.getMessageId() )
                        : cometNode.setPreMaxPrivateMsgId( message.getMessageId() );

                if ( result )
                    pushListener.onReceiveOnlineMessage( message );
            }
            else if ( line.startsWith( "-" ) )
            {
                parseHeartbeatException( line );
            }
        }
    }

    private void initHeartbeat() throws MLException, IOException
    {
        // The command is an array of three length-prefixed strings. With key "ab" and
        // heartbeatSecond 15 it is "*3\r\n$3\r\nsub\r\n$2\r\nab\r\n$2\r\n15\r\n".
        String heartStr = heartbeatSecond + "";

        StringBuilder builder = new StringBuilder();

        builder.append( "*3\r\n" );
        builder.append( "$3\r\n" ).append( "sub\r\n" );
        builder.append( '$' ).append( key.length() ).append( "\r\n" ).append( key )
                .append( "\r\n" );
        builder.append( '$' ).append( heartStr.length() ).append( "\r\n" ).append( heartStr )
                .append( "\r\n" );

        Log.d( TAG, "Send cmd:\n" + builder.toString() );

        printWriter.print( builder.toString() );

        printWriter.flush();

        // The subscribe reply has to be read here, before crawl starts, or crawl would get it
        // instead. Only "+h" is accepted. A null from a closed stream or a "-" code makes
        // parseHeartbeatException throw.
        String line = bufferedReader.readLine();

        Log.d( TAG, "Response of cmd is\n" + line );

        if ( "+h".equals( line ) )
        {
            pushListener.onReceiveHeartbeatPackage();
        }
        else
        {
            parseHeartbeatException( line );
        }
    }

    /**
     * Always throws, and every code carries the same text, so only the code tells the cases apart.
     * Null and unrecognized values share 65535, while "-p", "-a" and "-c" map to 65534, 65533 and
     * 65532.
     */
    private void parseHeartbeatException( String value ) throws MLException
    {
        if ( value == null )
        {
            throw new MLException( 65535, "Unable to get heartbeat package." );
        }
        else if ( "-p".equals( value ) )
        {
            throw new MLException( 65534, "Unable to get heartbeat package." );
        }
        else if ( "-a".equals( value ) )
        {
            throw new MLException( 65533, "Unable to get heartbeat package." );
        }
        else if ( "-c".equals( value ) )
        {
            throw new MLException( 65532, "Unable to get heartbeat package." );
        }
        else
        {
            throw new MLException( 65535, "Unable to get heartbeat package." );
        }
    }

    /**
     * The query carries the key and the last id. For example, key "2" and preMsgId 0 give
     * "k=2&m=0". An empty result is only logged, and a failed response throws with the server's
     * code.
     */
    private void requestOfflineMessages( long preMsgId ) throws MLException, JSONException
    {
        String getMessageInfoUrl = String.format( "http://%s:%s/1/msg/get?k=%s&m=%s", host
                                                 , port, key, preMsgId );

        MLRequest getMessageInfoRequest = new MLRequest.Builder().url( getMessageInfoUrl )
                .method( 0 ).create();

        MLResponse getMessageInfoResponse =
                MLClient.newClient().execute( getMessageInfoRequest );

        PushResponse response = PushResponse
                .fromJSONObject( getMessageInfoResponse
                                         .parseResponse( JSONObject.class ) );

        if ( response.isSuccess() )
        {
            List<PushMessage> offlineMessages = response.parseMessages();

            if ( offlineMessages.size() > 0 )
            {
                pushListener.onReceiveOfflineMessages( offlineMessages );
            }
            else
            {
                Log.d( TAG, "Offline Message not found." );
            }
        }
        else
        {
            throw new MLException( response.getCode(), "Unable to get the offline messages." );
        }

    }

    /**
     * Calls onClose before anything is shut down. shutdown lets queued heartbeat writes finish,
     * but any later sendHeartBeat call is rejected by the executor. A failure while closing the
     * socket is ignored, and a read blocked in crawl then fails and reaches onError.
     */
    public void destory()
    {
        if ( !isDestroy )
        {
            isDestroy = true;
            pushListener.onClose();

            if ( !heartbeatService.isShutdown() )
            {
                heartbeatService.shutdown();
            }

            if ( socket != null && !socket.isClosed() && socket.isConnected() )
            {
                try
                {
                    socket.close();
                }
                catch ( IOException e )
                {
                }
            }
        }
    }

    /**
     * Each call queues exactly one 'h' write. Repeating heartbeats is left to callers. PrintWriter
     * does not throw on write errors, so a dead connection shows up only through the reader.
     */
    public void sendHeartBeat()
    {
        heartbeatService.execute( new Runnable()
        {

            @Override
            public void run()
            {
                printWriter.print( 'h' );
                printWriter.flush();
            }
        } );
    }

    /**
     * Blocks the calling thread until the connection ends, so it must be run off the main thread.
     * The steps run in order: node lookup, connect, subscribe, onOpen, offline fetch, first
     * heartbeat, then crawl.
     */
    public void start( long preMsgId )
    {
        try
        {
            String getNodeUrl = String.format( "http://%s:%s/1/server/get?k=%s&p=%s", host
                                              , port, key, proto );

            MLRequest getNodeRequest = new MLRequest.Builder().url( getNodeUrl )
                    .method( 0 )
                    .create();

            MLResponse getNodeResponse = MLClient.newClient().execute( getNodeRequest );

            PushResponse nodeInfo =
                    PushResponse.fromJSONObject( getNodeResponse.parseResponse( JSONObject.class ) );

            if ( nodeInfo.isSuccess() )
            {
                Log.d( TAG, "Get a comet node address." );

                String nodeStr = nodeInfo.getData().getString( "server" );
                cometNode = new CometNode( nodeStr );
                cometNode.setPreMaxPrivateMsgId( preMsgId );

                socket = new Socket();
                socket.setKeepAlive( true );
                socket.setTcpNoDelay( true );
                // The read timeout is heartbeatSecond plus 15 seconds. For example, 15 gives (15 +
                // 15) * 1000 = 30000 ms with no line before a read times out.
                socket.setSoTimeout( ( heartbeatSecond + 15 ) * 1000 );

                socket.connect( new InetSocketAddress( cometNode.getHost(), cometNode.getPort() ) );

                bufferedReader = new BufferedReader( new InputStreamReader( socket
                                                                                    .getInputStream() ) );

                printWriter = new PrintWriter( new OutputStreamWriter( socket.getOutputStream() ) );

                Log.d( TAG, "Connect to comet node: " + nodeStr );

                initHeartbeat();

                Log.d( TAG, "Initialize heartbeat." );

                pushListener.onOpen();

                // An exception from the offline fetch skips crawl and goes to the outer catch
                // blocks.
                requestOfflineMessages( preMsgId );

                sendHeartBeat();

                // Errors during crawl, including read timeouts, arrive here and are wrapped as
                // MLException, not MLTimeoutException. When the stream ends normally, start
                // returns without calling destory or onClose.
                try
                {
                    crawl();
                }
                catch ( MLException e )
                {
                    pushListener.onError( e );
                }
                catch ( Exception e )
                {
                    pushListener.onError( new MLException( e ) );
                }
            }
            else
            {
                throw new MLException( nodeInfo.getCode(),
                                       "Unable to get a comet node address." );
            }
        }
        catch ( MLException e )
        {
            pushListener.onError( e );
        }
        catch ( SocketTimeoutException e )
        {
            pushListener.onError( new MLTimeoutException() );
        }
        catch ( Exception e )
        {
            pushListener.onError( new MLException( e ) );
        }
    }
}

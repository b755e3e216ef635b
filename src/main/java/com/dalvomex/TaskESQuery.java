/*
 * Runs a search request and saves the raw response on the query. Each "hits" entry's "doc" object
 * is converted into an MLObject of the query's class, and the list is passed to the callback.
 */
package com.dalvomex;

import com.dalvomex.exception.MLException;
import com.dalvomex.exception.MLExceptionHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TaskESQuery<T extends MLObject> extends RestTask
{
    private static final String TAG = "ML[TaskESQuery]";

    private MLESQuery<T> query;

    private MLCallback<List<T>> callback;

    TaskESQuery( MLESQuery<T> query, MLCallback<List<T>> callback )
    {
        this.query = query;
        this.callback = callback;
    }

    /**
     * A null array yields a null list rather than an empty one. Each hit must contain a "doc"
     * object, or getJSONObject throws JSONException.
     */
    private List<T> convertFindResponse( MLESQuery<T> query, JSONArray results ) throws JSONException
    {
        List<T> objects = null;

        if ( results == null )
        {
            MLLog.d( TAG, "Nothing found in the response." );
        }
        else
        {
            objects = new ArrayList<T>();
            for ( int i = 0, size = results.length(); i < size; i++ )
            {
                JSONObject item = results.getJSONObject( i );
                objects.add( MLObject
                                     .<T> fromJSON( item.getJSONObject( "doc" ), query.getClassName(),
                                                    true ) );
            }
        }
        return objects;
    }

    private void queryFromNetwork( MLESQuery<T> query, MLCallback<List<T>> callback,
                                   boolean saveResult )
    {
        try
        {
            JSONObject result = requestJSONObject();

            JSONObject data;
            try
            {
                // A failed validation clears the saved result when saveResult is set and reports
                // the error through the callback parameter.
                data = command.validateResult( result );
            }
            catch ( MLException e )
            {
                if ( saveResult )
                    query.setResult( null );
                onError( callback, e );
                return;
            }

            // The result is saved before hits are checked, so an empty search first stores it and
            // then clears it again in the outer catch. When the callback is null, the hits are
            // never checked.
            query.setResult( result );
            if ( callback != null )
            {
                JSONArray results = data.optJSONArray( "hits" );

                // A missing or empty hits array is treated as not found and reaches onError
                // through the outer catch.
                if ( results == null || results.length() == 0 )
                    throw MLExceptionHandler.notFound();

                callback.internalDone( convertFindResponse( query, results ), null );
            }

        }
        catch ( MLException e )
        {
            if ( saveResult )
                query.setResult( null );
            onError( this.callback, e );
        }
        catch ( JSONException e )
        {
            // JSON errors are rethrown as an unchecked exception and are not passed to the
            // callback.
            throw MLExceptionHandler.parseJsonError( e );
        }
    }

    @Override
    public void execute()
    {
        queryFromNetwork( query, callback, true );
    }
}

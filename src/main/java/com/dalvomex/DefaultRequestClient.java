/*
 * Provides one shared instance, and translates an exception from a blocking request into a
 * VolleyError for an error listener. The cause is checked in order: server error, other Volley
 * error, timeout, then anything else.
 */
package com.dalvomex;

import com.dalvomex.external.volley.RequestQueue;
import com.dalvomex.external.volley.Response;
import com.dalvomex.external.volley.ServerError;
import com.dalvomex.external.volley.TimeoutError;
import com.dalvomex.external.volley.VolleyError;

import java.util.concurrent.TimeoutException;

class DefaultRequestClient {
    private static final String TAG = "ML[DefaultRequestClient]";

    private RequestQueue requestQueue;

    private static final DefaultRequestClient sInstance = new DefaultRequestClient();

    public static DefaultRequestClient getInstance() {
        return sInstance;
    }

    private void handleFutureException(Exception e, Response.ErrorListener errorListener) {
        if (e.getCause() instanceof ServerError) {
            ServerError error = (ServerError) e.getCause();
            // A server error whose response has no body produces no callback. The other branches
            // always call a non-null listener.
            if (error.networkResponse.data != null) {
                VolleyError volleyError = new VolleyError(error.networkResponse);
                if (errorListener != null) {
                    errorListener.onErrorResponse(volleyError);
                }
            }
        } else if (e.getCause() instanceof VolleyError) {
            if (errorListener != null) {
                errorListener.onErrorResponse((VolleyError) e.getCause());
            }
        } else if (e.getCause() instanceof TimeoutException) {
            if (errorListener != null) {
                // A TimeoutException from the future is reported as Volley's TimeoutError.
                errorListener.onErrorResponse(new TimeoutError());
            }
        } else {
            if (errorListener != null) {
                errorListener.onErrorResponse(new VolleyError(e));
            }
        }
    }

}

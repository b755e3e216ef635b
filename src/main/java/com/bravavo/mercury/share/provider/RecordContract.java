/*
 * Holds the table name and content URIs for stored records. buildUri adds an id to the table URI,
 * and getIdFromUri reads the id back from the second path segment.
 */
package com.bravavo.mercury.share.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class RecordContract implements BaseColumns {

    public static final String TABLENAME = "record";

    public static final Uri CONTENT_URI = ShareContract.CONTENT_URI.buildUpon().appendPath(TABLENAME).build();

    public static Uri buildUri(String id) {
        return CONTENT_URI.buildUpon().appendPath(id).build();
    }

    public static String getIdFromUri(Uri uri) {
        return uri.getPathSegments().get(1);
    }
}

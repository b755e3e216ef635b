/*
 * Holds the table name and content URIs for stored accounts. buildUri appends a row id to the
 * table URI, and getIdFromUri reads that id back as the second path segment.
 */
package com.bravavo.mercury.share.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class AccountContract implements BaseColumns {

    public static final String TABLENAME = "account";

    public static final Uri CONTENT_URI = ShareContract.CONTENT_URI.buildUpon().appendPath(TABLENAME).build();

    public static Uri buildUri(String id) {
        return CONTENT_URI.buildUpon().appendPath(id).build();
    }

    public static String getIdFromUri(Uri uri) {
        return uri.getPathSegments().get(1);
    }
}

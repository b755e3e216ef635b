/*
 * Describes the table that links accounts to records. Its flag_sent column holds one of the three
 * FLAG values, and the class builds and parses the table's per-row URIs.
 */
package com.bravavo.mercury.share.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class AccountRecordContract implements BaseColumns {

    public static final String TABLENAME = "account_record";

    /**
     * These are the values stored in flag_sent, and 0 is also that column's default.
     */
    public static final int FLAG_UNSENT = 0;

    public static final int FLAG_SENT = 1;

    public static final int FLAG_SENT_FAILED = 2;

    public static final Uri CONTENT_URI = ShareContract.CONTENT_URI.buildUpon().appendPath(TABLENAME).build();

    public static Uri buildUri(String id) {
        return CONTENT_URI.buildUpon().appendPath(id).build();
    }

    public static String getIdFromUri(Uri uri) {
        return uri.getPathSegments().get(1);
    }
}

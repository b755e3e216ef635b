/*
 * Names the three query-only provider URIs that list records for the done, default and unfinished
 * views. The provider answers each of them with its own raw join.
 */
package com.bravavo.mercury.share.provider;

import android.net.Uri;

public class RecordContactContract {

    public static final Uri DONE_URI = ShareContract.CONTENT_URI.buildUpon().appendPath("record_contact_done").build();

    public static final Uri DEFAULT_URI = ShareContract.CONTENT_URI.buildUpon().appendPath("record_contact_default").build();

    public static final Uri UNFINISHED_URI = ShareContract.CONTENT_URI.buildUpon().appendPath("record_contact_unfinished").build();

}

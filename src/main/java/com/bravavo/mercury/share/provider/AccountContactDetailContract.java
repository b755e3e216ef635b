/*
 * Names the provider URI that lists the accounts linked to one record with a given sent flag.
 */
package com.bravavo.mercury.share.provider;

import android.net.Uri;

public class AccountContactDetailContract {

    public static final Uri CONTENT_URI = ShareContract.CONTENT_URI.buildUpon().appendPath("account_contact_detail").build();

}

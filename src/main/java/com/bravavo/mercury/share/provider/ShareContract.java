/*
 * Defines the provider root URI that every contract URI extends.
 */
package com.bravavo.mercury.share.provider;

import android.net.Uri;

public final class ShareContract {

    public static final Uri CONTENT_URI = Uri.parse("content://com.bravavo.mercury.share.provider");
}

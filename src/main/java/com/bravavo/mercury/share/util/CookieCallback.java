/*
 * Adapts a Runnable to the WebView cookie-removal callback, running it once the result arrives.
 */
package com.bravavo.mercury.share.util;

import android.webkit.ValueCallback;

final class CookieCallback implements ValueCallback<Boolean> {

    final Runnable callback;

    CookieCallback(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public void onReceiveValue(Boolean value) {
        // The Boolean result is ignored, so the Runnable runs whether or not any cookies were
        // removed.
        callback.run();
    }

}

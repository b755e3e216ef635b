/*
 * Callback that NaviMenu uses to report the MenuItem picked from its popup.
 */
package com.bravavo.mercury.share.view;

import android.view.MenuItem;

public interface NaviMenuItemListener {

    void onItemSelected(MenuItem item);
}

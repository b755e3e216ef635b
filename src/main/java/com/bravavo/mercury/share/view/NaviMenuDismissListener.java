package com.bravavo.mercury.share.view;

import android.support.v7.widget.au;
import android.support.v7.widget.aw;

class NaviMenuDismissListener implements aw {

    final NaviMenu menu;

    NaviMenuDismissListener(NaviMenu menu) {
        this.menu = menu;
    }

    @Override
    public void a(au menu) {
        // Clears the flag that NaviMenuClickListener sets when the popup is opened.
        this.menu.menuShowing = false;
    }
}

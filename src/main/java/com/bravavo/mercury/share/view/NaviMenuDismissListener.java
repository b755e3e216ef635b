/*
 * Clears the owning NaviMenu's menuShowing flag when its popup closes, the counterpart of
 * NaviMenuClickListener setting it.
 */
package com.bravavo.mercury.share.view;

import android.support.v7.widget.PopupMenu;

class NaviMenuDismissListener implements PopupMenu.OnDismissListener {

    final NaviMenu menu;

    NaviMenuDismissListener(NaviMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onDismiss(PopupMenu popupMenu) {
        this.menu.menuShowing = false;
    }
}

/*
 * Copies a picked popup item's title into the NaviMenu's title view, then notifies the menu's
 * listener if one is set. Returning true marks the click as consumed.
 */
package com.bravavo.mercury.share.view;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

class NaviMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    final NaviMenu menu;

    NaviMenuItemClickListener(NaviMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        this.menu.titleView.setText(item.getTitle());
        if (this.menu.listener != null) {
            this.menu.listener.onItemSelected(item);
        }
        return true;
    }
}

/*
 * On click, marks the owning NaviMenu's popup as showing and shows it. NaviMenuDismissListener
 * later clears the flag.
 */
package com.bravavo.mercury.share.view;

import android.view.View;

class NaviMenuClickListener implements View.OnClickListener {

    final NaviMenu menu;

    NaviMenuClickListener(NaviMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        this.menu.menuShowing = true;
        this.menu.popupMenu.show();
    }
}

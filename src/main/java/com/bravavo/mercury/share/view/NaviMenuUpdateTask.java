/*
 * Runnable that shows the owning NaviMenu's popup, skipping the call while popupMenu is null.
 */
package com.bravavo.mercury.share.view;

class NaviMenuUpdateTask implements Runnable {

    final NaviMenu menu;

    NaviMenuUpdateTask(NaviMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        if (this.menu.popupMenu != null)
            this.menu.popupMenu.show();
    }
}

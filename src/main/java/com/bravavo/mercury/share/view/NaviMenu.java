/*
 * Binds a title view to a PopupMenu. Clicks on the title go to NaviMenuClickListener, while item
 * clicks and dismissal go to their own listener classes, each given this view. A
 * NaviMenuItemListener is kept in the listener field. The only state saved is whether the popup
 * was open.
 */
package com.bravavo.mercury.share.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.PopupMenu;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravavo.mshare.R;

/**
 * Drop-down navigation in the toolbar: a title showing the chosen item and a popup menu anchored
 * to it. A popup open when the activity is recreated opens again once the view is restored.
 */
public class NaviMenu extends FrameLayout {

    TextView titleView;
    PopupMenu popupMenu;
    boolean menuShowing = false;
    NaviMenuItemListener listener;

    public NaviMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain R.id.navi_title; the popup built in inflateMenu anchors to this
        // view.
        titleView = (TextView) findViewById(R.id.navi_title);
        titleView.setOnClickListener(new NaviMenuClickListener(this));
    }

    /**
     * Must run before resetSelection, which reads popupMenu. Calling it again replaces the popup
     * and shows the new menu's first item.
     */
    public void inflateMenu(int menuRes) {
        popupMenu = new PopupMenu(getContext(), titleView);
        popupMenu.inflate(menuRes);
        popupMenu.setOnMenuItemClickListener(new NaviMenuItemClickListener(this));
        popupMenu.setOnDismissListener(new NaviMenuDismissListener(this));
        resetSelection();
    }

    public void setOnMenuItemClickListener(NaviMenuItemListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the first item as the title again, without calling the listener.
     */
    public void resetSelection() {
        // The menu needs at least one item.
        titleView.setText(popupMenu.getMenu().getItem(0).getTitle());
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle state = new Bundle();
        state.putParcelable("state:super", super.onSaveInstanceState());
        state.putBoolean("state:menu_showing", menuShowing);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast holds because onSaveInstanceState always returns a Bundle with these two keys.
        final Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("state:super"));
        if (bundle.getBoolean("state:menu_showing")) {
            // Reopening is posted so it runs after the restore pass instead of during it.
            post(new NaviMenuUpdateTask(this));
        }
    }
}

/*
 * Makes a LinearLayout checkable by forwarding isChecked, setChecked and toggle to its last child,
 * which must implement Checkable.
 */
package com.bravavo.mercury.share.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckableLinearLayout extends LinearLayout implements Checkable {

    private Checkable checkableChild;

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isChecked() {
        return checkableChild.isChecked();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The last child is cast once inflation finishes, so a layout whose last child is not
        // Checkable fails here with a ClassCastException.
        checkableChild = (Checkable) getChildAt(getChildCount() - 1);
    }

    @Override
    public void setChecked(boolean checked) {
        checkableChild.setChecked(checked);
    }

    @Override
    public void toggle() {
        checkableChild.toggle();
    }
}

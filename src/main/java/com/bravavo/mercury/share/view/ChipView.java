/*
 * Small view pairing an icon with a text label. It is inflated from view_chip into this
 * FrameLayout at construction, and each setter forwards to a cached child view.
 */
package com.bravavo.mercury.share.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravavo.mshare.R;

public class ChipView extends FrameLayout {

    // Child Views
    private ImageView icon;
    private TextView text;

    public ChipView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_chip, this, true);
        icon = (ImageView) findViewById(R.id.icon);
        text = (TextView) findViewById(R.id.text);
    }

    /**
     * icon is a drawable resource id, passed to setImageResource.
     */
    public void setIcon(int icon) {
        this.icon.setImageResource(icon);
    }

    public void setText(String text) {
        this.text.setText(text);
    }
}

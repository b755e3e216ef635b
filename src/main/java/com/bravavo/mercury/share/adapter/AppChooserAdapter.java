/*
 * Lists AppInfo entries by their icon drawable and label. The drawable is set directly rather than
 * by resource id, and IconTextAdapter handles the rows.
 */
package com.bravavo.mercury.share.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravavo.mercury.share.model.AppInfo;

/**
 * One row per app that can take the intent: its icon and label.
 */
public class AppChooserAdapter extends IconTextAdapter<AppInfo> {

	public AppChooserAdapter(Context context) {
		super(context);
	}

	@Override
	void bind(AppInfo app, ImageView icon, TextView text) {
		icon.setImageDrawable(app.icon);
		text.setText(app.label);
	}
}

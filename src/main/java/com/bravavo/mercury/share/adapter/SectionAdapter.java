/*
 * Fills one row's ImageView and TextView from a ShareSection's icon and text resources by
 * overriding IconTextAdapter's bind hook; the constructor only passes the Context up.
 */
package com.bravavo.mercury.share.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravavo.mercury.share.model.ShareSection;

/**
 * One row per record section: its icon and title.
 */
public class SectionAdapter extends IconTextAdapter<ShareSection> {

	public SectionAdapter(Context context) {
		super(context);
	}

	@Override
	void bind(ShareSection section, ImageView icon, TextView text) {
		icon.setImageResource(section.iconRes);
		text.setText(section.textRes);
	}
}

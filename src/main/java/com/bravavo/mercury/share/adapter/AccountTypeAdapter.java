/*
 * Lists ShareService values with their logo and display name. Row inflation and view recycling
 * come from IconTextAdapter; only the binding of icon and label is specific here.
 */
package com.bravavo.mercury.share.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravavo.mercury.share.model.ShareService;

/**
 * One row per service that an account can be added for: its logo and name.
 */
public class AccountTypeAdapter extends IconTextAdapter<ShareService> {

	public AccountTypeAdapter(Context context) {
		super(context);
	}

	@Override
	void bind(ShareService service, ImageView icon, TextView text) {
		icon.setImageResource(service.iconRes);
		text.setText(service.nameRes);
	}
}

package com.bravavo.mercury.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravavo.mercury.share.model.ShareService2;
import com.bravavo.mshare.R;

import java.util.List;

/**
 * One row per service that an account can be added for: its logo and name.
 */
public class AccountTypeAdapter extends ArrayAdapter<ShareService2> {

	public AccountTypeAdapter(Context context) {
		super(context, R.layout.item_icon_text);
	}

	public void setItems(List<ShareService2> items) {
		clear();
		addAll(items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View view = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(R.layout.item_icon_text, parent, false);
		final ShareService2 service = getItem(position);
		((ImageView) view.findViewById(R.id.icon)).setImageResource(service.iconRes);
		((TextView) view.findViewById(R.id.text)).setText(service.nameRes);
		return view;
	}
}

package com.bravavo.mercury.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravavo.mercury.share.model.AppInfo;
import com.bravavo.mshare.R;

import java.util.List;

/**
 * One row per app that can take the intent: its icon and label. Null items empty the list.
 */
public class AppChooserAdapter extends ArrayAdapter<AppInfo> {

	public AppChooserAdapter(Context context) {
		super(context, R.layout.item_icon_text);
	}

	public void setItems(List<AppInfo> items) {
		clear();
		if (items != null) {
			addAll(items);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View view = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(R.layout.item_icon_text, parent, false);
		final AppInfo app = getItem(position);
		((ImageView) view.findViewById(R.id.icon)).setImageDrawable(app.icon);
		((TextView) view.findViewById(R.id.text)).setText(app.label);
		return view;
	}
}

package com.bravavo.mercury.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravavo.mercury.share.model.ShareSection;
import com.bravavo.mshare.R;

import java.util.List;

/**
 * One row per record section: its icon and title.
 */
public class SectionAdapter extends ArrayAdapter<ShareSection> {

	public SectionAdapter(Context context) {
		super(context, R.layout.item_icon_text);
	}

	public void setItems(List<ShareSection> items) {
		clear();
		addAll(items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View view = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(R.layout.item_icon_text, parent, false);
		final ShareSection section = getItem(position);
		((ImageView) view.findViewById(R.id.icon)).setImageResource(section.iconRes);
		((TextView) view.findViewById(R.id.text)).setText(section.textRes);
		return view;
	}
}

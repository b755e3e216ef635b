/*
 * Base for adapters whose rows are an icon and a line of text. It inflates or reuses
 * item_icon_text and hands the two child views to the subclass's bind for each position.
 */
package com.bravavo.mercury.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravavo.mshare.R;

import java.util.List;

/**
 * One icon-and-text row (item_icon_text) per item; subclasses fill the two views. Null items
 * empty the list.
 */
abstract class IconTextAdapter<T> extends ArrayAdapter<T> {

	IconTextAdapter(Context context) {
		super(context, R.layout.item_icon_text);
	}

	public void setItems(List<T> items) {
		clear();
		if (items != null) {
			addAll(items);
		}
	}

	abstract void bind(T item, ImageView icon, TextView text);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View view = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(R.layout.item_icon_text, parent, false);
		// bind runs for every view, new or recycled, so it must set both views fully or values
		// from an earlier row would remain.
		bind(getItem(position), (ImageView) view.findViewById(R.id.icon), (TextView) view.findViewById(R.id.text));
		return view;
	}
}

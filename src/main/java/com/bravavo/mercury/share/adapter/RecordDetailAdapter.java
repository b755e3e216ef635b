/*
 * Shows one record followed by its accounts as a single list with two view types. Position 0 is
 * the record header from item_record, and later positions are account rows from item_icon_text.
 * setRecord and setAccounts each store state and notify, so they may be called in either order,
 * but the header reads section and needs setRecord before the list draws.
 */
package com.bravavo.mercury.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravavo.mercury.share.model.Account;
import com.bravavo.mercury.share.model.ShareSection;
import com.bravavo.mercury.share.model.ShareService;
import com.bravavo.mercury.share.util.ShareUtils;
import com.bravavo.mshare.R;

/**
 * A header row with the record (section, full text, time) followed by one row per account.
 */
public class RecordDetailAdapter extends BaseAdapter {

	private final Context context;

	private ShareSection section;
	private String text;
	private long timestamp;
	private Account[] accounts;

	public RecordDetailAdapter(Context context) {
		this.context = context;
	}

	public void setRecord(ShareSection section, String text, long timestamp) {
		this.section = section;
		this.text = text;
		this.timestamp = timestamp;
		notifyDataSetChanged();
	}

	/**
	 * Null leaves only the header.
	 */
	public void setAccounts(Account[] accounts) {
		this.accounts = accounts;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return 1 + (accounts == null ? 0 : accounts.length);
	}

	@Override
	public Object getItem(int position) {
		// Position p above 0 maps to accounts[p - 1], so position 1 is accounts[0].
		return position == 0 ? section : accounts[position - 1];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Matches the view type count of 2, so a convertView at position 0 is always a header view
		// and elsewhere always an account view.
		return position == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		if (position == 0) {
			final View view = convertView != null ? convertView : inflater.inflate(R.layout.item_record, parent, false);
			final TextView textView = (TextView) view.findViewById(R.id.text);
			// Removes any line limit so the header shows the full text. Header views are only
			// recycled into position 0, so the setting never reaches account rows.
			textView.setMaxLines(Integer.MAX_VALUE);
			textView.setText(text);
			final TextView timeLabel = (TextView) view.findViewById(R.id.time_label);
			timeLabel.setCompoundDrawablesWithIntrinsicBounds(section.iconRes, 0, 0, 0);
			// The label joins the section's title, a middle dot and the formatted time, with the
			// section icon drawn on its left.
			timeLabel.setText(context.getString(section.textRes) + " · " + ShareUtils.formatDateTime(timestamp));
			return view;
		}
		final View view = convertView != null ? convertView : inflater.inflate(R.layout.item_icon_text, parent, false);
		final Account account = accounts[position - 1];
		((ImageView) view.findViewById(R.id.icon)).setImageResource(ShareService.valueOf(account.type).iconRes);
		((TextView) view.findViewById(R.id.text)).setText(account.name);
		return view;
	}
}

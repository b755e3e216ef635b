/*
 * Binds Account objects to item_account rows. Each account's stored type string is looked up as a
 * ShareService to pick the logo and the summary text shown when the account has not expired.
 */
package com.bravavo.mercury.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravavo.mercury.share.model.Account;
import com.bravavo.mercury.share.model.ShareService;
import com.bravavo.mshare.R;

import java.util.List;

/**
 * Checkable account rows: service logo, account name, and the service name or an expiry notice.
 */
public class AccountAdapter extends ArrayAdapter<Account> {

	public AccountAdapter(Context context) {
		super(context, R.layout.item_account);
	}

	public void setItems(List<Account> items) {
		// Replaces the whole list. With ArrayAdapter's default notify-on-change, clear and addAll
		// each tell observers, so the list redraws.
		clear();
		addAll(items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View view = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(R.layout.item_account, parent, false);
		final Account account = getItem(position);
		// valueOf throws IllegalArgumentException unless account.type is exactly a ShareService
		// constant name. The expired notice takes precedence over the service name.
		final ShareService service = ShareService.valueOf(account.type);
		((ImageView) view.findViewById(R.id.icon)).setImageResource(service.iconRes);
		((TextView) view.findViewById(R.id.text)).setText(account.name);
		((TextView) view.findViewById(R.id.summary)).setText(account.isExpired() ? R.string.text_expired : service.nameRes);
		return view;
	}
}

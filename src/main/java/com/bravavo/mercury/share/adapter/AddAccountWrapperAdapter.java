/*
 * Appends one extra row after the wrapped AccountAdapter's rows and delegates everything else to
 * it. The extra row gets its own view type so recycled views are never mixed. It is reported as
 * disabled, so the list's item click never fires for it; its view handles the tap and posts an
 * event for subscribers on the default bus.
 */
package com.bravavo.mercury.share.adapter;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravavo.mercury.share.value.PlaceholderValue;
import com.bravavo.mshare.R;

import de.greenrobot.event.EventBus;

/**
 * The account rows followed by one "add account" row, which posts a PlaceholderValue on the event
 * bus when tapped. The account rows keep their positions, so list positions index the wrapped
 * adapter.
 */
public class AddAccountWrapperAdapter extends BaseAdapter implements View.OnClickListener {

	private final AccountAdapter adapter;

	public AddAccountWrapperAdapter(AccountAdapter adapter) {
		this.adapter = adapter;
	}

	private boolean isAddRow(int position) {
		// The add row sits at index adapter.getCount(). With 3 accounts, positions 0 to 2 are
		// accounts and 3 is the add row.
		return position == adapter.getCount();
	}

	@Override
	public int getCount() {
		return adapter.getCount() + 1;
	}

	@Override
	public Object getItem(int position) {
		return isAddRow(position) ? null : adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Adds one type for the add row. ListView requires every getItemViewType result to be
		// below this count.
		return adapter.getViewTypeCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// The wrapped adapter's types run from 0 to its count minus one, so using that count as
		// the add row's type keeps it distinct.
		return isAddRow(position) ? adapter.getViewTypeCount() : adapter.getItemViewType(position);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Disabled so the list never treats the add row as a selectable account; its taps arrive
		// through onClick instead.
		return !isAddRow(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (!isAddRow(position)) {
			return adapter.getView(position, convertView, parent);
		}
		if (convertView != null) {
			// A recycled view of the add-row type already has its icon, text and listener, so it
			// is returned unchanged.
			return convertView;
		}
		final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_icon_text, parent, false);
		((ImageView) view.findViewById(R.id.icon)).setImageResource(android.R.drawable.ic_input_add);
		((TextView) view.findViewById(R.id.text)).setText(R.string.text_add_account);
		view.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		EventBus.getDefault().post(new PlaceholderValue());
	}

	// The list observes the wrapped adapter, so its setItems refreshes the list.
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		adapter.unregisterDataSetObserver(observer);
	}
}

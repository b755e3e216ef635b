/*
 * Adapts a cursor of saved records to item_record rows and exposes per-position getters for its
 * columns. Each getter positions the cursor through getItem and looks columns up by name, so it
 * works with any query selecting those names. bindView decodes the JSON in record_data with
 * ShareData.fromJson to show its content.
 */
package com.bravavo.mercury.share.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.bravavo.mercury.share.model.ShareData;
import com.bravavo.mercury.share.util.ShareUtils;
import com.bravavo.mshare.R;

/**
 * Record rows (_id, record_data, record_created_at, record_flag_draft; record_trigger_at where the
 * query has it): the shared text and the trigger time, or the creation time when there is none.
 */
public class RecordCursorAdapter extends CursorAdapter {

	public RecordCursorAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
	}

	private Cursor getRow(int position) {
		// CursorAdapter.getItem moves the shared cursor to the position and returns it, so the
		// column read must happen before another position is requested.
		return (Cursor) getItem(position);
	}

	public long getRecordId(int position) {
		final Cursor c = getRow(position);
		return c.getLong(c.getColumnIndex("_id"));
	}

	public String getRecordData(int position) {
		final Cursor c = getRow(position);
		return c.getString(c.getColumnIndex("record_data"));
	}

	public long getCreatedAt(int position) {
		final Cursor c = getRow(position);
		return c.getLong(c.getColumnIndex("record_created_at"));
	}

	public boolean isDraft(int position) {
		final Cursor c = getRow(position);
		// The draft flag is stored as an integer, and only 1 counts as a draft.
		return c.getInt(c.getColumnIndex("record_flag_draft")) == 1;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.item_record, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		final ShareData data = ShareData.fromJson(cursor.getString(cursor.getColumnIndex("record_data")));
		((TextView) view.findViewById(R.id.text)).setText(data == null ? "" : data.getContent());
		final int triggerIndex = cursor.getColumnIndex("record_trigger_at");
		// getColumnIndex returns -1 when the query lacks record_trigger_at. A missing column or a
		// value of 0 or less falls back to the creation time: trigger 0 and creation 1500 shows
		// 1500.
		final long time = triggerIndex != -1 && cursor.getLong(triggerIndex) > 0
				? cursor.getLong(triggerIndex)
				: cursor.getLong(cursor.getColumnIndex("record_created_at"));
		((TextView) view.findViewById(R.id.time_label)).setText(ShareUtils.formatDateTime(time));
	}
}

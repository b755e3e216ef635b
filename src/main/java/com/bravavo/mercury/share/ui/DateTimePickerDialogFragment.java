/*
 * Shows a dialog with a date picker and a 24-hour time picker and reports one LongValue on the
 * default EventBus when a button is pressed. onCreateDialog inflates the pickers into fields that
 * onClick reads later, and the fragment itself listens to both buttons. Resume and pause report
 * the page to analytics under the simple class name.
 */
package com.bravavo.mercury.share.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import de.greenrobot.event.EventBus;

import com.bravavo.mercury.share.value.LongValue;
import com.bravavo.mshare.R;
import com.dalvomex.MLAnalytics;

import java.util.Calendar;

/**
 * Hands EventBus.getDefault().post a LongValue holding the chosen moment in milliseconds, or -1
 * when not confirmed.
 */
public class DateTimePickerDialogFragment extends DialogFragment
		implements DialogInterface.OnClickListener {

	private DatePicker datePicker;
	private TimePicker timePicker;

	public static DateTimePickerDialogFragment newInstance() {
		DateTimePickerDialogFragment fragment = new DateTimePickerDialogFragment();
		fragment.setStyle(STYLE_NO_TITLE, 0);
		// Back presses and outside taps do not close it, so it ends through a button, which posts
		// a value.
		fragment.setCancelable(false);
		return fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// -1 is posted when the dialog is cancelled
		long time = -1;
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE: {
			Calendar calendar = Calendar.getInstance();
			// clear() zeroes seconds and milliseconds, so picking 14:05 gives exactly 14:05:00.000
			// in the default time zone.
			calendar.clear();
			int year = datePicker.getYear();
			// Months are zero-based in both DatePicker and Calendar, so the value passes through
			// unchanged; March is 2.
			int month = datePicker.getMonth();
			int day = datePicker.getDayOfMonth();
			// getCurrentHour returns 0 to 23 whatever the display mode, which matches what
			// Calendar.set expects.
			int hour = timePicker.getCurrentHour();
			int minute = timePicker.getCurrentMinute();
			calendar.set(year, month, day, hour, minute);
			time = calendar.getTimeInMillis();
			break;
		}
		}
		EventBus.getDefault().post(new LongValue(time));
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// Inflated without a parent because the AlertDialog hosts it through setView.
		View view = inflater.inflate(R.layout.dialog_datetimepicker, null);
		datePicker = (DatePicker) view.findViewById(R.id.date_picker);
		timePicker = (TimePicker) view.findViewById(R.id.time_picker);
		timePicker.setIs24HourView(true);
		return new AlertDialog.Builder(getActivity())
		        .setNegativeButton(android.R.string.cancel, this)
		        .setPositiveButton(android.R.string.ok, this)
				.setView(view)
				.create();
	}

	@Override
	public void onPause() {
		super.onPause();
		MLAnalytics.onPause(this.getActivity());
		MLAnalytics.onPageEnd(this.getClass().getName().split("\\.")[this
				.getClass().getName().split("\\.").length - 1]);
	}

	@Override
	public void onResume() {
		super.onResume();
		MLAnalytics.onResume(this.getActivity());
		MLAnalytics.onPageStart(this.getClass().getName().split("\\.")[this
				.getClass().getName().split("\\.").length - 1]);
	}
}

/*
 * Shows a dialog that cannot be cancelled, with buttons to rate the app, email support, or cancel.
 * Rating opens the market details page for this package when some activity resolves a market link,
 * and otherwise the URL from ShareHelper.getAppUrl(). Feedback opens an email composer prefilled
 * with device and version details. Cancel closes the dialog and, when it was shown from a trigger
 * (arg:from_trigger), records the cancellation in FeedbackPrefs. The rating and email buttons
 * leave the dialog open.
 */
package com.bravavo.mercury.share.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.bravavo.mercury.share.api.ShareHelper;
import com.bravavo.mercury.share.prefs.FeedbackPrefs;
import com.bravavo.mshare.R;
import com.dalvomex.MLAnalytics;

import java.util.List;

public class FeedbackDialogFragment extends DialogFragment implements View.OnClickListener {
	private static final String ARG_FROM_TRIGGER = "arg:from_trigger";

	private boolean fromTrigger;

	public static FeedbackDialogFragment newInstance() {
		// Entry point for a dialog not shown from a trigger; cancelling it leaves FeedbackPrefs
		// untouched.
		return newInstance(false);
	}

	public static FeedbackDialogFragment newInstance(boolean fromTrigger) {
		FeedbackDialogFragment fragment = new FeedbackDialogFragment();
		fragment.setStyle(STYLE_NO_TITLE, 0);
		fragment.setCancelable(false);
		Bundle args = new Bundle();
		args.putBoolean(ARG_FROM_TRIGGER, fromTrigger);
		fragment.setArguments(args);
		return fragment;
	}

	private void openRating() {
		try {
			if (canOpenMarket()) {
				startActivity(marketIntent());
			} else {
				Intent intent = new Intent()
						.setData(Uri.parse(ShareHelper.getAppUrl()));
				startActivity(intent);
			}
		} catch (ActivityNotFoundException e) {
			// A missing handler is only logged, and the dialog stays up.
			e.printStackTrace();
		}
	}

	/**
	 * When nothing resolves the market link, openRating uses the web URL instead.
	 */
	private boolean canOpenMarket() {
		PackageManager pm = getActivity().getPackageManager();
		Intent intent = marketIntent();
		List<ResolveInfo> resolved = pm.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return resolved != null && resolved.size() > 0;
	}

	private Intent marketIntent() {
		String market = "market://details?id=";
		return new Intent()
				.setData(Uri.parse(market + getActivity().getPackageName()));
	}

	private void sendFeedbackEmail() {
		try {
			// The message/rfc822 type targets apps that handle email messages.
			Intent intent = new Intent(Intent.ACTION_SEND)
					.setType("message/rfc822")
					.putExtra(Intent.EXTRA_EMAIL,
							new String[] { "support@feedback.example" })
					.putExtra(Intent.EXTRA_SUBJECT, "MShare Support")
					.putExtra(Intent.EXTRA_TEXT, buildSystemInfo());
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	private static String buildSystemInfo() {
		// Builds three CRLF-separated lines: eight Build fields, then the fixed app version and
		// build number, then the Android release with its API level.
		return String
				.format("System Info: %s, %s, %s, %s, %s, %s, %s, %s \r\n"
						+ "MShare Version: %s build %s \r\n"
						+ "Android Version: %s (%s)", Build.BOARD,
						Build.BOOTLOADER, Build.BRAND, Build.DEVICE,
						Build.DISPLAY, Build.MODEL, Build.PRODUCT,
						Build.SERIAL, "1.5.0",
						4, Build.VERSION.RELEASE,
						Build.VERSION.SDK_INT);
	}

	private void cancelFeedback() {
		// Only a dialog shown from a trigger reports the cancel to FeedbackPrefs.
		if (fromTrigger) {
			FeedbackPrefs.getInstance(getActivity()).cancelDialog();
		}
		dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_rating: {
			openRating();
			break;
		}

		case R.id.btn_feedback: {
			sendFeedbackEmail();
			break;
		}

		case R.id.btn_cancel: {
			cancelFeedback();
			break;
		}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fromTrigger = getArguments().getBoolean(ARG_FROM_TRIGGER,
				false);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The wrapper is themed with the AppCompat light dialog style, so the inflated layout uses
		// that style whatever the activity theme is.
		ContextThemeWrapper context = new ContextThemeWrapper(getActivity(), 0);
		context.setTheme(R.style.Theme_AppCompat_Light_Dialog);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_feedback, null);
		view.findViewById(R.id.btn_rating).setOnClickListener(this);
		view.findViewById(R.id.btn_feedback).setOnClickListener(this);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);

		return new AlertDialog.Builder(getActivity())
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

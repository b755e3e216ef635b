/*
 * Shows a non-cancelable progress dialog for one batch run, identified by a creation timestamp.
 * ProcessUpdateReceiver delivers "action:process_update" local broadcasts to onProcessUpdate,
 * which counts finished and successful items for the matching run. updateProgress turns those
 * counts into a highlighted message and a progress bar, or into a final summary once every item is
 * counted. The counters survive recreation through onSaveInstanceState and onCreate. Dismissing
 * unregisters the receiver and finishes the host activity.
 */
package com.bravavo.mercury.share.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.bravavo.mshare.R;
import com.dalvomex.MLAnalytics;

public class ProcessDialogFragment extends DialogFragment {
	private TextView mMessageView;
	private RoundCornerProgressBar mProgress;
	private Button mDismiss;
	private ProcessUpdateReceiver mReceiver;
	private IntentFilter mFilter;
	/**
	 * Number of updates received for this run; it equals mSize when the run is complete.
	 */
	private int mTotalCount;
	private int mSucceedCount;
	private int mSize;
	/**
	 * Identifies the run; broadcasts carrying any other "extra:created_at" value are ignored.
	 */
	private long mCreatedAt;

	/**
	 * Each int is wrapped in a colored font tag and substituted into the string resource.
	 * Html.fromHtml turns those tags into ForegroundColorSpans, and each of those ranges then gets
	 * a 1.5x size span, so the counts stand out. Returns null when detached, because getString
	 * needs an attached fragment.
	 */
	private Spannable buildMessage(int resId, int... args) {
		if (getActivity() == null)
			return null;
		String[] contents = new String[args.length];
		for (int i = 0; i < contents.length; i++) {
			contents[i] = highlightCount(args[i]);
		}
		final Spanned html = Html.fromHtml(getString(resId, (Object[]) contents));
		ForegroundColorSpan[] spans = html.getSpans(0, html.length(),
				ForegroundColorSpan.class);
		final Spannable spannable = new SpannableStringBuilder(html);
		// Span positions are read from the parsed html and applied to the copy. This works because
		// the SpannableStringBuilder keeps the same text and offsets.
		for (ForegroundColorSpan span : spans) {
			int start = html.getSpanStart(span);
			int end = html.getSpanEnd(span);
			spannable.setSpan(new RelativeSizeSpan(1.5f), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}

	public static ProcessDialogFragment newInstance(Bundle extras) {
		ProcessDialogFragment fragment = new ProcessDialogFragment();
		// Not cancelable, so the back key won't close it; the dismiss button is the way out.
		fragment.setStyle(STYLE_NO_TITLE, 0);
		fragment.setCancelable(false);
		fragment.setArguments(extras);
		return fragment;
	}

	private String highlightCount(int count) {
		// The spaces around the tag keep the enlarged number apart from the surrounding words.
		return " <font color='#007AFF'>" + count + "</font> ";
	}

	private void updateProgress() {
		// Done branch: with mSize 4 and 3 successes, the summary shows 4, 3 and 1 failed. The
		// button becomes "back" and the bar is hidden.
		if (mSize == mTotalCount) {
			mMessageView.setText(buildMessage(R.string.msg_post_process, mSize,
					mSucceedCount, (mSize - mSucceedCount)));
			mDismiss.setText(R.string.text_back);
			mProgress.setVisibility(View.GONE);
		} else {
			// In-progress branch: with mTotalCount 1 and mSize 4, the message names item 2 of 4.
			// The bar shows (1 + 0.75) / 4 * 100 = 43.75, so the item being worked on already
			// counts as three quarters done.
			mMessageView.setText(buildMessage(R.string.msg_process,
					(mTotalCount + 1), mSize));
			mProgress.setProgress((float) (mTotalCount + 0.75) / mSize * 100);
		}
	}

	/**
	 * The receiver stays registered from onCreate until dismissal, so counts keep rising while
	 * paused. The view is refreshed only when resumed, and onResume catches it up.
	 */
	void onProcessUpdate(Intent intent) {
		long createdAt = intent.getLongExtra("extra:created_at", 0);
		if (mCreatedAt == createdAt) {
			mTotalCount++;
			// A missing result extra counts as a failure.
			if (intent.getBooleanExtra("extra:result", false)) {
				mSucceedCount++;
			}
			if (isResumed()) {
				updateProgress();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here rather than in onResume keeps updates arriving while the dialog is not
		// in the foreground.
		mReceiver = new ProcessUpdateReceiver(this);
		mFilter = new IntentFilter("action:process_update");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				mReceiver, mFilter);
		// Saved state takes precedence over arguments, so counts gathered before recreation aren't
		// reset. The arguments are required when there is no saved state.
		Bundle data = savedInstanceState;
		if (data == null) {
			data = getArguments();
		}
		mTotalCount = data.getInt("arg:total_counter", 0);
		mSucceedCount = data.getInt("arg:succeed_counter", 0);
		// The size and run keys match the launch extras, so the caller's Bundle can be passed
		// straight in.
		mSize = data.getInt("extra:size", 0);
		mCreatedAt = data.getLong("extra:created_at", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.dialog_process, container, false);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Skipped when already detached; otherwise the receiver is dropped and the whole screen
		// closes with the dialog.
		Activity activity = getActivity();
		if (activity != null) {
			LocalBroadcastManager manager = LocalBroadcastManager
					.getInstance(activity);
			manager.unregisterReceiver(mReceiver);
			activity.finish();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MLAnalytics.onPause(getActivity());
		// The page name is the segment after the last dot, the simple class name.
		MLAnalytics.onPageEnd(getClass().getName().split("\\.")[getClass()
				.getName().split("\\.").length - 1]);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Views are found in onViewCreated, which runs before onResume, so they exist here.
		updateProgress();
		MLAnalytics.onResume(getActivity());
		MLAnalytics.onPageStart(getClass().getName().split("\\.")[getClass()
				.getName().split("\\.").length - 1]);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("arg:total_counter", mTotalCount);
		outState.putInt("arg:succeed_counter", mSucceedCount);
		outState.putInt("extra:size", mSize);
		outState.putLong("extra:created_at", mCreatedAt);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mMessageView = (TextView) view.findViewById(R.id.text);
		mProgress = (RoundCornerProgressBar) view.findViewById(R.id.progress);
		mDismiss = (Button) view.findViewById(R.id.btn_dismiss);
		// The button is always live, so the user can leave mid-run; counting then stops, because
		// onDismiss unregisters the receiver.
		mDismiss.setOnClickListener(new DismissListener(this));
	}
}

/*
 * Builds an alert with the promotion layout and two buttons that both route to onClick; the
 * positive one starts PromotionService before finishing the activity. The checkbox is wired to
 * CheckedChangeListener, which receives this dialog.
 */
package com.bravavo.mercury.share.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;

import com.bravavo.mercury.share.service.PromotionService;
import com.bravavo.mshare.R;

/**
 * Asked when leaving the main screen: share the app to the supported accounts, or just leave.
 * Either button closes the activity; cancelling the dialog stays. The box turns the question off.
 */
public class PromotionDialog extends DialogFragment implements DialogInterface.OnClickListener {

	public static PromotionDialog newInstance() {
		return new PromotionDialog();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Inflated with a null root because the AlertDialog supplies the parent when setView
		// attaches it.
		final View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_promotion, null);
		((CheckBox) view.findViewById(R.id.checkbox)).setOnCheckedChangeListener(new CheckedChangeListener(this));
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.promotion_title)
				.setView(view)
				.setPositiveButton(R.string.promotion_share, this)
				.setNegativeButton(R.string.promotion_exit, this)
				.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final FragmentActivity activity = getActivity();
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// The posting runs in a started service, so it can go on after this activity finishes.
			activity.startService(new Intent(activity, PromotionService.class));
		}
		activity.finish();
	}
}

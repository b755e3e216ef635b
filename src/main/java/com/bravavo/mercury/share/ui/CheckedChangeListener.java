/*
 * Saves the inverse of a checkbox's state into the promotion preferences whenever the user toggles
 * it. A checked box stores false and an unchecked box stores true.
 */
package com.bravavo.mercury.share.ui;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.bravavo.mercury.share.prefs.PromotionPrefs;

class CheckedChangeListener implements OnCheckedChangeListener {
	final PromotionDialog fragment;

	CheckedChangeListener(PromotionDialog fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The fragment's activity is looked up at the moment of the toggle, not held here.
		PromotionPrefs.getInstance(fragment.getActivity()).setToggle(
				!isChecked);
	}

}

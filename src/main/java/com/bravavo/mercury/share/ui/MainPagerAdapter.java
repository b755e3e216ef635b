/*
 * Supplies the two pages of MainActivity's pager. Position 0 is a new SectionFragment and position
 * 1 is an AccountsFragment in manage mode, and page titles come from string resources read through
 * the activity. FragmentPagerAdapter calls getItem only when a page's fragment is not already in
 * the FragmentManager.
 */
package com.bravavo.mercury.share.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bravavo.mercury.share.base.BaseFragment;
import com.bravavo.mshare.R;

public class MainPagerAdapter extends FragmentPagerAdapter {

	final MainActivity activity;

	public MainPagerAdapter(MainActivity activity,
			FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		BaseFragment fragment;
		switch (position) {
		case 0: {
			fragment = new SectionFragment();
			break;
		}

		case 1: {
			Bundle args = new Bundle();
			// This literal key must match AccountsFragment's private ARG_TYPE, or the fragment
			// falls back to its default mode.
			args.putInt("arg:type", AccountsFragment.TYPE_MANAGE);
			fragment = AccountsFragment.newInstance(args);
			break;
		}

		default: {
			fragment = null;
			break;
		}
		}
		return fragment;
	}

	@Override
	public int getCount() {
		// Must equal the number of cases in getItem(int) and getPageTitle(int). Any other position
		// gives a null fragment.
		return 2;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		CharSequence title;
		switch (position) {
		case 0: {
			title = activity.getString(R.string.tab_records);
			break;
		}

		case 1: {
			title = activity.getString(R.string.tab_accounts);
			break;
		}

		default: {
			// Out-of-range positions fall back to the superclass title.
			title = super.getPageTitle(position);
			break;
		}
		}
		return title;
	}

}

/*
 * Turns a launch intent into a compose screen. onCreate derives a record id, ShareData,
 * ShareMethod source and account list, then setupViews adds ShareFragment with them unless a
 * "tag:content" fragment already exists. An ACTION_SEND intent supplies subject and text and is
 * marked MERCURY or THIRD by the "extra:from_mercury" flag. Any other action is a DIRECT share of
 * a stored record. Back press and ShareCloseListener both call confirmExit, which lets
 * ShareFragment hand unsent text to the service before the activity goes.
 */
package com.bravavo.mercury.share.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;

import com.bravavo.mercury.share.base.BaseActivity;
import com.bravavo.mercury.share.model.Account;
import com.bravavo.mercury.share.model.ShareData;
import com.bravavo.mercury.share.util.ShareMethod;
import com.bravavo.mercury.share.util.ShareUtils;
import com.bravavo.mercury.share.view.NaviMenu;
import com.bravavo.mshare.R;
import com.dalvomex.MLAnalytics;

public class ShareActivity extends BaseActivity {
	
	/**
	 * Zero means no stored record; it stays zero for ACTION_SEND launches.
	 */
	private long recordId = 0;
	private ShareData shareData;
	private Account[] accounts;
	private ShareMethod source;
	
	private void setupViews() {
		final Toolbar toolbar = getToolbar();
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
		toolbar.setNavigationOnClickListener(new ShareCloseListener(this));
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		
		final NaviMenu menu = getNaviMenu();
		menu.inflateMenu(R.menu.fragment_share_nav);
		menu.setOnMenuItemClickListener(new ShareMenuItemListener(this));
		
		final FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = fm.findFragmentByTag("tag:content");
		if (fragment == null) {
			fragment = ShareFragment.newInstance(recordId, shareData, source, accounts);
			fm 
				.beginTransaction()
				.replace(R.id.container, fragment, "tag:content")
				.commit();
		}
	}
	
	/**
	 * Returns true when no ShareFragment is attached, otherwise whatever sendDraftOnExit returns.
	 */
	final boolean confirmExit() {
		final FragmentManager fm = getSupportFragmentManager();
		final Fragment fragment = fm.findFragmentByTag("tag:content");
		if (fragment != null && fragment instanceof ShareFragment) {
			return ((ShareFragment) fragment).sendDraftOnExit();
		}
		
		return true;
	}
	
	public void showDateTimePicker() {
		DateTimePickerDialogFragment fragment = DateTimePickerDialogFragment.newInstance();
		fragment.show(getSupportFragmentManager(), "tag:datetimepicker");
	}
	
	@Override
	protected int getLayoutRes() {
		return 0;
	}
	
	@Override
	public void onBackPressed() {
		confirmExit();
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setNaviMenuEnabled(true);
		super.onCreate(savedInstanceState);
		
		if (!ShareUtils.isTablet(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		final Intent intent = getIntent();
		String action = intent.getAction();
		
		if (Intent.ACTION_SEND.equals(action)) {
			String title = intent.getStringExtra(Intent.EXTRA_SUBJECT);
			String content = intent.getStringExtra(Intent.EXTRA_TEXT);
			// Example: subject "Hi" with null text gives "Hi " trimmed to "Hi". Both null give an
			// empty string.
			String combined = ((title == null ? "" : title) + " " + (content == null ? "" : content)).trim();
			shareData = new ShareData(title, content, combined);
			
			source = intent.getBooleanExtra("extra:from_mercury", false)
					? ShareMethod.MERCURY
					: ShareMethod.THIRD;	
		} else {
			recordId = intent.getLongExtra("extra:record_id", 0);
			// A nonzero id takes the ShareData parcel from "extra:record_data". Without an id the
			// data is a ShareData with all three fields null.
			shareData = recordId != 0
					? (ShareData) intent.getParcelableExtra("extra:record_data")
					: new ShareData(null, null, null);
			source = ShareMethod.DIRECT;
		}
		
		// Accounts are read from "extra:accounts" in both branches and must be set before
		// setupViews hands them to ShareFragment.newInstance.
		accounts = ShareUtils.toAccounts(intent.getParcelableArrayExtra("extra:accounts"));
		setupViews();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MLAnalytics.onPause(this);
		ShareUtils.hideKeyboard(this, getWindow().getDecorView());
		String[] nameParts = getClass().getName().split("\\.");
		String pageName = nameParts[nameParts.length-1];
		MLAnalytics.onPageEnd(pageName);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MLAnalytics.onResume(this);
		String[] nameParts = getClass().getName().split("\\.");
		String pageName = nameParts[nameParts.length-1];
		MLAnalytics.onPageStart(pageName);
	}
}

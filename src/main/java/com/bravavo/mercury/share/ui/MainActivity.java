/*
 * Runs the home screen: a ViewPagerCompat of MainPagerAdapter pages, with a PagerSlidingTabStrip
 * in place of the hidden toolbar. While resumed it is registered on the default EventBus, and a
 * BooleanValue event hides the tabs and locks paging when enabled, restoring both otherwise. Back
 * press shows a promotion dialog instead of leaving when promotions are enabled and a supported
 * account exists. onResume also shows the feedback dialog when FeedbackPrefs asks for it, then
 * reports the page to MLAnalytics.
 */
package com.bravavo.mercury.share.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.astuetz.PagerSlidingTabStrip;
import com.bravavo.mercury.share.api.ShareHelper;
import com.bravavo.mercury.share.base.BaseActivity;
import com.bravavo.mercury.share.value.BooleanValue;
import com.bravavo.mercury.share.prefs.FeedbackPrefs;
import com.bravavo.mercury.share.prefs.PromotionPrefs;
import com.bravavo.mercury.share.view.ViewPagerCompat;
import com.bravavo.mshare.R;
import com.dalvomex.MLAnalytics;

import de.greenrobot.event.EventBus;

public class MainActivity extends BaseActivity {

	private ViewPagerCompat viewPager;
	private com.astuetz.PagerSlidingTabStrip tabStrip;
	
	private void initViews() {
		viewPager = (ViewPagerCompat) findViewById(R.id.pager);
		viewPager.setAdapter(new MainPagerAdapter(this, getSupportFragmentManager()));
		
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabStrip.setViewPager(viewPager);
		
		getToolbar().setVisibility(View.GONE);
		// The pager's parent must be a FrameLayout in activity_main, or this cast throws
		// ClassCastException.
		applyToolbarShadow(tabStrip, (FrameLayout) viewPager.getParent());
	}
	
	private void showPromotionDialog() {
		final PromotionDialog dialog = PromotionDialog.newInstance();
		dialog.show(getSupportFragmentManager(), "tag:promotion_dialog");
	}
	
	@Override
	protected int getLayoutRes() {
		return R.layout.activity_main;
	}
	
	@Override
	public void onBackPressed() {
		if (PromotionPrefs.getInstance(this).isEnabled() && ShareHelper.hasSupportedAccounts(this)) {
			showPromotionDialog();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}
	
	/**
	 * EventBus delivers BooleanValue posts here only between register in onResume and unregister
	 * in onPause. enabled=true sets the tabs to INVISIBLE, which keeps their layout space, and
	 * turns paging off.
	 */
	public void onEvent(BooleanValue value) {
		tabStrip.setVisibility(value.enabled ? View.INVISIBLE : View.VISIBLE);
		viewPager.setPagingEnabled(!value.enabled);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
		MLAnalytics.onPause(this);
		String[] nameParts = getClass().getName().split("\\.");
		String pageName = nameParts[nameParts.length-1];
		MLAnalytics.onPageEnd(pageName);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
		final FeedbackPrefs prefs = FeedbackPrefs.getInstance(this);
		if (prefs.shouldShowFeedback()) {
			final FeedbackDialogFragment dialog = FeedbackDialogFragment.newInstance(true);
			dialog.show(getSupportFragmentManager(), "tag:feedback_dialog");
		}
		MLAnalytics.onResume(this);
		String[] nameParts = getClass().getName().split("\\.");
		String pageName = nameParts[nameParts.length-1];
		MLAnalytics.onPageStart(pageName);
	}
}

/*
 * Serves as a single host for several screens: the component name in the launch intent picks which
 * fragment fills R.id.container. onCreate calls setupContent, which puts a back icon on the
 * toolbar wired to ActivityFinishClickListener. It creates a fragment only when none is tagged
 * "tag:content", so a recreated activity keeps the restored fragment. Launch extras become the
 * arguments of the fragments that take them, with "arg:type" added for the two account screens. An
 * unknown component name throws IllegalArgumentException.
 */
package com.bravavo.mercury.share.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;

import com.bravavo.mercury.share.base.BaseActivity;
import com.bravavo.mshare.R;
import com.dalvomex.MLAnalytics;

public class ComponentActivity extends BaseActivity {

	private void setupContent() {
		final Toolbar toolbar = getToolbar();
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
		toolbar.setNavigationOnClickListener(new ActivityFinishClickListener(this));
		
		final FragmentManager fm = getSupportFragmentManager();
		// Looking up the tag first keeps a second fragment from being stacked over the one the
		// FragmentManager restored after a configuration change.
		Fragment fragment = fm.findFragmentByTag("tag:content");
		if (fragment == null) {
			Bundle args = getIntent().getExtras();
			// getExtras returns null when the intent carries no extras. The empty Bundle lets the
			// account cases still put "arg:type" and lets the list cases read a null section.
			if (args == null) {
				args = new Bundle();
			}
			
			// The fragment to show is chosen by the activity alias that was started
			final String name = getIntent().getComponent().getClassName();
			switch (name) {
			case "com.bravavo.mercury.share.RecordsActivity":
				fragment = new SectionFragment();
				break;
			case "com.bravavo.mercury.share.UnfinishedRecordsActivity":
			case "com.bravavo.mercury.share.DoneRecordsActivity":
			case "com.bravavo.mercury.share.ScheduledRecordsActivity":
				// The three list screens share RecordListFragment and differ only by the
				// "arg:section" extra, which is null if the caller did not supply it.
				fragment = RecordListFragment.newInstance(args.getString("arg:section"));
				break;
			case "com.bravavo.mercury.share.RecordDetailActivity":
				fragment = RecordDetailFragment.newInstance(args);
				break;
			case "com.bravavo.mercury.share.SettingsActivity":
				fragment = new SettingsFragment();
				break;
			case "com.bravavo.mercury.share.AddAccountActivity":
				fragment = new AddAccountFragment();
				break;
			case "com.bravavo.mercury.share.SelectAccountActivity":
				// Both account entries use AccountsFragment and differ only in "arg:type": TYPE_SELECT
				// here, TYPE_MANAGE for ManageAccountActivity.
				args.putInt("arg:type", AccountsFragment.TYPE_SELECT);
				fragment = AccountsFragment.newInstance(args);
				break;
			case "com.bravavo.mercury.share.ManageAccountActivity":
				args.putInt("arg:type", AccountsFragment.TYPE_MANAGE);
				fragment = AccountsFragment.newInstance(args);
				break;
			default:
				throw new IllegalArgumentException("ComponentActivity doesn't support " + name);
			}
			
			fm
					.beginTransaction()
					.replace(R.id.container, fragment, "tag:content")
					.commit();
		}
	}
	

	@Override
	protected int getLayoutRes() {
		return 0;
	}
	
	@Override
	protected int getToolbarColorRes() {
		return super.getToolbarColorRes();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupContent();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MLAnalytics.onPause(this);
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

package com.bravavo.mercury.share.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.support.v4.content.AsyncTaskLoader;

import com.bravavo.mercury.share.model.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads the activities that accept an intent, sorted by label, with this app's own entries placed
 * first.
 */
class AppListLoader extends AsyncTaskLoader<List<AppInfo>> {

	final PackageManager packageManager;

	private final Intent intent;

	public AppListLoader(Context context, Intent intent) {
		super(context);
		// Package-private because AppLabelComparator reads it.
		packageManager = context.getApplicationContext().getPackageManager();
		this.intent = intent;
	}

	@Override
	public List<AppInfo> loadInBackground() {
		return queryApps();
	}

	public List<AppInfo> queryApps() {
		List<AppInfo> apps = new ArrayList<AppInfo>();
		List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		Collections.sort(resolveInfos, new AppLabelComparator(this));
		int own = 0;
		for (ResolveInfo r : resolveInfos) {
			Drawable icon = r.loadIcon(packageManager);
			CharSequence label = r.loadLabel(packageManager);
			String pkg = r.activityInfo.packageName;
			String cls = r.activityInfo.name;
			final AppInfo app = new AppInfo(icon, label, pkg, cls);

			// This app's own activities go to the top of the list
			if (getContext().getPackageName().equals(pkg)) {
				// Inserted after the own entries so far: own labels "A" and "B" stay A, B, ahead of
				// all others.
				apps.add(own++, app);
			} else {
				apps.add(app);
			}
		}
		return apps;
	}
}

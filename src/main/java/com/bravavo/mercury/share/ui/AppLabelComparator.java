/*
 * Sorts ResolveInfo entries for AppListLoader by display label, loaded through the loader's
 * package manager and compared as case-sensitive strings, so "Zebra" sorts before "apple".
 */
package com.bravavo.mercury.share.ui;

import android.content.pm.ResolveInfo;

import java.util.Comparator;

class AppLabelComparator implements Comparator {

	final AppListLoader loader;

	AppLabelComparator(AppListLoader loader) {
		this.loader = loader;
	}

	public int compareLabels(ResolveInfo r1, ResolveInfo r2) {
		return r1.loadLabel(loader.packageManager).toString()
				.compareTo(r2.loadLabel(loader.packageManager).toString());
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareLabels((ResolveInfo) lhs, (ResolveInfo) rhs);
	}
}

/*
 * Lets a fragment reuse one inflated view across repeated onCreateView calls instead of inflating
 * anew.
 */
package com.bravavo.mercury.share.base;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps the view it inflated once, so a fragment whose view is created again (e.g. in a pager)
 * gets the same, already set up view back; subclasses guard their setup with viewCreated.
 */
public abstract class BaseFragment extends Fragment {

	protected boolean viewCreated = false;

	private View contentView;

	protected View createView(LayoutInflater inflater, ViewGroup container, int layoutRes) {
		// layoutRes is used only on the first call. Later calls return the cached view after
		// detaching it from its old parent, since adding a view that still has a parent throws.
		if (contentView == null) {
			contentView = inflater.inflate(layoutRes, container, false);
		} else if (contentView.getParent() != null) {
			((ViewGroup) contentView.getParent()).removeView(contentView);
		}
		return contentView;
	}
}

// Stand-in: floating action button (library not served); an ImageButton that hides while its list scrolls down and shows again when it scrolls up
package com.melnykov.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {

	public FloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void attachToListView(AbsListView list) {
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int lastFirst;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				if (first != lastFirst) {
					setVisibility(first > lastFirst ? INVISIBLE : VISIBLE);
					lastFirst = first;
				}
			}
		});
	}
}

// Stub: obfuscated name of appcompat's PopupMenu, hands on to android.support.v7.widget.PopupMenu
package android.support.v7.widget;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

public class au extends PopupMenu {

	public au(Context context, View anchor) {
		super(context, anchor);
	}

	public void d() {
		show();
	}

	public void a(final aw listener) {
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(PopupMenu menu) {
				listener.a(au.this);
			}
		});
	}

	public void a(final ax listener) {
		setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				return listener.a(item);
			}
		});
	}
}

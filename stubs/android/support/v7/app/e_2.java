// Stub: obfuscated name of appcompat's AppCompatActivity, hands on to android.support.v7.app.AppCompatActivity
package android.support.v7.app;

import android.support.v7.b.a_2;
import android.support.v7.b.b_2;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

public class e_2 extends AppCompatActivity {

	public a b() {
		return new a(getSupportActionBar());
	}

	/** Starts a support action mode; the callback sees one a_2 for the mode's whole life. */
	public a_2 a(final b_2 callback) {
		final a_2[] held = new a_2[1];
		ActionMode mode = startSupportActionMode(new ActionMode.Callback() {
			private a_2 wrap(ActionMode mode) {
				if (held[0] == null) {
					held[0] = new a_2(mode);
				}
				return held[0];
			}

			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				return callback.a(wrap(mode), menu);
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return callback.b(wrap(mode), menu);
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return callback.a(wrap(mode), item);
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
				callback.a(wrap(mode));
			}
		});
		return mode == null ? null : held[0];
	}
}

// Stub: obfuscated name of appcompat's ActionMode, hands on to android.support.v7.view.ActionMode
package android.support.v7.b;

import android.support.v7.view.ActionMode;
import android.view.MenuInflater;

public class a_2 {

	private final ActionMode mode;

	public a_2(ActionMode mode) {
		this.mode = mode;
	}

	public void a(int titleRes) {
		mode.setTitle(titleRes);
	}

	public MenuInflater a() {
		return mode.getMenuInflater();
	}

	public void c() {
		mode.finish();
	}
}

// Stub: obfuscated name of appcompat's ActionMode.Callback (e_2.a(b_2) hands it on to the real one)
package android.support.v7.b;

import android.view.Menu;
import android.view.MenuItem;

public interface b_2 {

	boolean a(a_2 mode, Menu menu);

	boolean b(a_2 mode, Menu menu);

	boolean a(a_2 mode, MenuItem item);

	void a(a_2 mode);
}

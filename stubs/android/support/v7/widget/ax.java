// Stub: obfuscated name of appcompat's PopupMenu.OnMenuItemClickListener (au.a(ax) hands it on)
package android.support.v7.widget;

import android.view.MenuItem;

public interface ax {

	boolean a(MenuItem item);
}

// Stub: obfuscated name of appcompat's PopupMenu.OnDismissListener (au.a(aw) hands it on)
package android.support.v7.widget;

public interface aw {

	void a(au menu);
}

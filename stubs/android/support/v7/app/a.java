// Stub: obfuscated name of appcompat's ActionBar (what e_2.b() returns), hands on to android.support.v7.app.ActionBar
package android.support.v7.app;

public class a {

	private final ActionBar bar;

	a(ActionBar bar) {
		this.bar = bar;
	}

	public void a(boolean showTitle) {
		bar.setDisplayShowTitleEnabled(showTitle);
	}
}

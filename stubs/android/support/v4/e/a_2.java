// Stub: obfuscated name of the support-Fragment PreferenceFragment, hands on to com.github.machinarius.preferencefragment.PreferenceFragment
package android.support.v4.e;

import android.preference.Preference;

import com.github.machinarius.preferencefragment.PreferenceFragment;

public abstract class a_2 extends PreferenceFragment {

	/** addPreferencesFromResource */
	public void a(int xmlRes) {
		addPreferencesFromResource(xmlRes);
	}

	/** findPreference */
	public Preference a(CharSequence key) {
		return findPreference(key);
	}
}

// Stand-in: obfuscated support-Fragment preference screen (no served package has one); lists the Preference/PreferenceCategory items of an XML resource and hands each click to the preference's click listener
package android.support.v4.e;

import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public abstract class a_2 extends Fragment {

	private final List<Preference> preferences = new ArrayList<Preference>();

	/** addPreferencesFromResource: the root PreferenceScreen holds Preference and PreferenceCategory elements. */
	public void a(int xmlRes) {
		XmlResourceParser parser = getResources().getXml(xmlRes);
		try {
			for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type != XmlPullParser.START_TAG || parser.getDepth() == 1) {
					continue;
				}
				preferences.add("PreferenceCategory".equals(parser.getName())
						? new PreferenceCategory(getActivity(), Xml.asAttributeSet(parser))
						: new Preference(getActivity(), Xml.asAttributeSet(parser)));
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("Bad preference XML", e);
		} finally {
			parser.close();
		}
	}

	/** findPreference */
	public Preference a(CharSequence key) {
		for (Preference preference : preferences) {
			if (TextUtils.equals(key, preference.getKey())) {
				return preference;
			}
		}
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		list.setId(android.R.id.list);
		list.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return preferences.size();
			}

			@Override
			public Preference getItem(int position) {
				return preferences.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public boolean areAllItemsEnabled() {
				return false;
			}

			@Override
			public boolean isEnabled(int position) {
				return getItem(position).isSelectable() && getItem(position).isEnabled();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return getItem(position).getView(null, parent);
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Preference preference = preferences.get(position);
				if (preference.getOnPreferenceClickListener() != null) {
					preference.getOnPreferenceClickListener().onPreferenceClick(preference);
				}
			}
		});
		return list;
	}
}

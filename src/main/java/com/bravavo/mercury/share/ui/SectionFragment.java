/*
 * Lists every ShareSection in a ListView, opens the records intent for the tapped section, and
 * gives a floating action button that starts the share intent. The view is inflated from
 * fragment_section through BaseFragment.createView, and onViewCreated then binds the adapter, item
 * listener and button. onResume and onPause bracket the fragment's visible time with MLAnalytics
 * page start and end calls keyed by the class's simple name.
 */
package com.bravavo.mercury.share.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bravavo.mercury.share.ShareIntents;
import com.bravavo.mercury.share.adapter.SectionAdapter;
import com.bravavo.mercury.share.base.BaseFragment;
import com.bravavo.mercury.share.model.ShareSection;
import com.bravavo.mshare.R;
import com.dalvomex.MLAnalytics;
import com.melnykov.fab.FloatingActionButton;

import java.util.Arrays;

public class SectionFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    private FloatingActionButton fab;
    private SectionAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_section);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position indexes straight into the adapter, so row order is the order passed
        // to setItems.
        ShareSection section = adapter.getItem(position);
        startActivity(ShareIntents.createRecordsIntent(getActivity(), section));
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	MLAnalytics.onPause(getActivity());
    	// The page name is the last dot-separated segment of the class name, e.g.
    	// "com.bravavo.mercury.share.ui.SectionFragment" gives "SectionFragment". It must
    	// match the name passed to onPageStart.
    	MLAnalytics.onPageEnd(getClass().getName().split("\\.")[getClass().getName().split("\\.").length-1]);
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	MLAnalytics.onResume(getActivity());
    	// This uses the same simple-name derivation as onPageEnd, so each start and end call pairs
    	// up under one page name.
    	MLAnalytics.onPageStart(getClass().getName().split("\\.")[getClass().getName().split("\\.").length-1]);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // viewCreated, inherited from BaseFragment, guards one-time wiring: while it stays true,
        // later onViewCreated calls skip rebuilding the adapter and listeners.
        if (!viewCreated) {
            viewCreated = true;

            listView = (ListView) view.findViewById(R.id.list);
            adapter = new SectionAdapter(getActivity());
            // The rows are all ShareSection values, in declaration order.
            adapter.setItems(Arrays.asList(ShareSection.values()));
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);

            fab = (FloatingActionButton) view.findViewById(R.id.fab);
            fab.setOnClickListener(new FabClickListener(this));
            // Links the button to the list's scrolling, so it must come after the list view is
            // found.
            fab.attachToListView(listView);
        }
    }
}

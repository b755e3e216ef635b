/*
 * Starts the intent that ShareIntents.createShareIntent builds from the owning SectionFragment's
 * activity whenever the attached view is clicked, launched through that fragment.
 */
package com.bravavo.mercury.share.ui;

import android.view.View;

import com.bravavo.mercury.share.ShareIntents;

class FabClickListener implements View.OnClickListener {

    final SectionFragment section;

    FabClickListener(SectionFragment section) {
        this.section = section;
    }

    @Override
    public void onClick(View v) {
        section.startActivity(ShareIntents.createShareIntent(section.getActivity()));
    }
}

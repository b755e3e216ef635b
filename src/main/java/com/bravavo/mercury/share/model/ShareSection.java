/*
 * Lists the three sections that shares are grouped into. Each section ties together a title
 * string, a description string and a 28dp icon drawable, all given as resource ids.
 */
package com.bravavo.mercury.share.model;

import com.bravavo.mshare.R;

public enum ShareSection {

    SCHEDULED(R.string.section_scheduled, R.string.desc_scheduled, R.drawable.ic_section_scheduled_28dp),
    DONE(R.string.section_done, R.string.desc_done, R.drawable.ic_section_done_28dp),
    UNFINISHED(R.string.section_unfinished, R.string.desc_unfinished, R.drawable.ic_section_unfinished_28dp);

    public final int textRes;

    public final int descRes;

    public final int iconRes;

    ShareSection(int textId, int descId, int iconId) {
        textRes = textId;
        descRes = descId;
        iconRes = iconId;
    }
}

/*
 * Lists every service the app can post to, in two groups: the first seven publish text, and the
 * last five are read-later services that save a link. Constant names double as the stored account
 * type, since ShareApi and ShareHelper map an account back with valueOf.
 */
package com.bravavo.mercury.share.model;

import com.bravavo.mshare.R;

/**
 * Each service carries a name and an icon resource id, plus posting limits that CharacterCounter
 * combines.
 */
public enum ShareService {

    /**
     * Each pair is the name string resource, then the logo drawable.
     */
    TWITTER(R.string.service_twitter, R.drawable.ic_logo_twitter_36dp),
    FACEBOOK(R.string.service_facebook, R.drawable.ic_logo_facebook_36dp),
    WEIBO(R.string.service_weibo, R.drawable.ic_logo_weibo_36dp),
    EVERNOTE(R.string.service_evernote, R.drawable.ic_logo_evernote_36dp),
    TUMBLR(R.string.service_tumblr, R.drawable.ic_logo_tumblr_36dp),
    LINKEDIN(R.string.service_linkedin, R.drawable.ic_logo_linkedin_36dp),
    BUFFER(R.string.service_buffer, R.drawable.ic_logo_buffer_36dp),

    POCKET(R.string.service_pocket, R.drawable.ic_logo_pocket_36dp),
    INSTAPAPER(R.string.service_instapaper, R.drawable.ic_logo_instapaper_36dp),
    DELICIOUS(R.string.service_delicious, R.drawable.ic_logo_delicious_36dp),
    READABILITY(R.string.service_readability, R.drawable.ic_logo_readability_36dp),
    PINBOARD(R.string.service_pinboard, R.drawable.ic_logo_pinboard_36dp);

    public final int nameRes;

    public final int iconRes;

    ShareService(int nameId, int iconId) {
        nameRes = nameId;
        iconRes = iconId;
    }

    /**
     * True only for the five services declared after BUFFER; every other service falls through to
     * false.
     */
    public boolean isReadLater() {
        // ShareHelper uses this to leave read-later accounts out of promotion posts.
        switch (this) {
            case POCKET:
                return true;
            case INSTAPAPER:
                return true;
            case DELICIOUS:
                return true;
            case READABILITY:
                return true;
            case PINBOARD:
                return true;
        }
        return false;
    }

    /**
     * Length counted for each URL in place of its own length; 0 for services that set no value.
     */
    public int getReservedLength() {
        // TWITTER and WEIBO are the only services with both a URL length and a 140 limit; all
        // others return 0 here and -1 from getMaxLength.
        switch (this) {
            case TWITTER:
                return 22;
            case WEIBO:
                return 10;
        }
        return 0;
    }

    /**
     * -1 means no limit; CharacterCounter hides the counter and never reports over-limit while the
     * combined max stays -1.
     */
    public int getMaxLength() {
        switch (this) {
            case TWITTER:
                return 140;
            case WEIBO:
                return 140;
        }
        return -1;
    }
}

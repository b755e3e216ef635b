/*
 * Fixes the Evernote SDK service environment to production for any session built from this
 * constant.
 */
package com.bravavo.mercury.share.api;

import com.evernote.client.android.EvernoteSession;

public final class EvernoteConfig {
    public static final EvernoteSession.EvernoteService service = EvernoteSession.EvernoteService.PRODUCTION;
}

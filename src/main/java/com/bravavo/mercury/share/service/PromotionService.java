/*
 * Posts the promotion string and the app link through ShareHelper.shareToAccounts with the
 * application context; the intent's contents are not read.
 */
package com.bravavo.mercury.share.service;

import android.app.IntentService;
import android.content.Intent;

import com.bravavo.mercury.share.api.ShareHelper;
import com.bravavo.mshare.R;

public class PromotionService extends IntentService {

    public PromotionService() {
        super("PromotionService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ShareHelper.shareToAccounts(getApplicationContext(), getString(R.string.text_promotion), ShareHelper.getAppUrl());
    }
}

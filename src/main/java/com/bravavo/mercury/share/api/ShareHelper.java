/*
 * Finds the accounts able to post the app's promotion and posts to them. Accounts come from
 * AccountManager and are filtered by expiry and service kind. Each one with stored data gets a
 * ShareApi request that is subscribed straight away. Errors are only printed, so one failing
 * service does not stop the others.
 */
package com.bravavo.mercury.share.api;

import android.content.Context;

import com.bravavo.mercury.share.model.Account;
import com.bravavo.mercury.share.model.AccountManager;
import com.bravavo.mercury.share.model.ShareData;
import com.bravavo.mercury.share.model.ShareService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

/**
 * The app's own promotion: its store address and the accounts that can post it.
 */
public final class ShareHelper {

    public static String getAppUrl() {
        return "https://play.google.com/store/apps/details?id=com.bravavo.mshare";
    }

    /**
     * Accounts that publish text (not read-later services) and have not expired.
     */
    public static Account[] getSupportedAccounts(Context context) {
        List<Account> supported = new ArrayList<>();
        for (Account account : AccountManager.getInstance(context).getAccounts()) {
            // valueOf throws for a type that names no service, which would abort the whole scan.
            if (!account.isExpired() && !ShareService.valueOf(account.type).isReadLater()) {
                supported.add(account);
            }
        }
        return supported.toArray(new Account[supported.size()]);
    }

    public static boolean hasSupportedAccounts(Context context) {
        // Builds the full filtered array just to test its size.
        return getSupportedAccounts(context).length > 0;
    }

    /**
     * Posts "text url" to every supported account, on the calling thread.
     */
    public static void shareToAccounts(Context context, String text, String url) {
        // There is no subject, and the content is the text, a space and the URL: text "Try it"
        // with URL u gives "Try it u", which lets ShareApi find the URL as the first link.
        ShareData shareData = new ShareData(null, text, text + " " + url);
        AccountManager accountManager = AccountManager.getInstance(context);
        for (Account account : getSupportedAccounts(context)) {
            Map<String, String> accountData = accountManager.getAccountData(account);
            // Accounts without stored data are skipped rather than sent with empty credentials.
            Observable<Void> request = accountData == null ? null : ShareApi.share(context, account, accountData, shareData);
            if (request != null) {
                request.subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        e.printStackTrace();
                    }
                });
            }
        }
    }
}

/*
 * Stores sharing-service accounts and their per-account data in the AccountContract content
 * provider, and maps each service to the activity that signs it in. One instance is kept per
 * process and holds the application context rather than the context passed in. getAccount looks a
 * row up by _id, but getAccountData, saveAccountData and deleteAccount match rows on account_name
 * plus account_type, so the Account's id plays no part in those. getAccounts reads every row and
 * then reads each token-based account's data again to flag expiry.
 */
package com.bravavo.mercury.share.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.bravavo.mercury.share.api.BufferAuthActivity;
import com.bravavo.mercury.share.api.DeliciousAuthActivity;
import com.bravavo.mercury.share.api.EvernoteAuthActivity;
import com.bravavo.mercury.share.api.FacebookAuthActivity;
import com.bravavo.mercury.share.api.InstapaperAuthActivity;
import com.bravavo.mercury.share.api.LinkedinAuthActivity;
import com.bravavo.mercury.share.api.PinboardAuthActivity;
import com.bravavo.mercury.share.api.PocketAuthActivity;
import com.bravavo.mercury.share.api.ReadabilityAuthActivity;
import com.bravavo.mercury.share.api.TumblrAuthActivity;
import com.bravavo.mercury.share.api.TwitterAuthActivity;
import com.bravavo.mercury.share.api.WeiboAuthActivity;
import com.bravavo.mercury.share.provider.AccountContract;
import com.bravavo.mercury.share.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class AccountManager {

    /**
     * Created on the first getInstance call; later calls return this same object and ignore their
     * context argument.
     */
    private static AccountManager instance;

    private Context context;

    private AccountManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager(context);
        }
        return instance;
    }

    /**
     * Returns an explicit Intent for the service's sign-in activity, or null for any ShareService
     * constant the switch does not list, so callers must check for null before starting it.
     */
    public Intent getAuthActivityIntent(ShareService service) {
        Class<?> activityCls = null;
        switch (service) {
            case BUFFER:
                activityCls = BufferAuthActivity.class;
                break;
            case DELICIOUS:
                activityCls = DeliciousAuthActivity.class;
                break;
            case EVERNOTE:
                activityCls = EvernoteAuthActivity.class;
                break;
            case FACEBOOK:
                activityCls = FacebookAuthActivity.class;
                break;
            case LINKEDIN:
                activityCls = LinkedinAuthActivity.class;
                break;
            case INSTAPAPER:
                activityCls = InstapaperAuthActivity.class;
                break;
            case PINBOARD:
                activityCls = PinboardAuthActivity.class;
                break;
            case POCKET:
                activityCls = PocketAuthActivity.class;
                break;
            case READABILITY:
                activityCls = ReadabilityAuthActivity.class;
                break;
            case TUMBLR:
                activityCls = TumblrAuthActivity.class;
                break;
            case TWITTER:
                activityCls = TwitterAuthActivity.class;
                break;
            case WEIBO:
                activityCls = WeiboAuthActivity.class;
                break;
        }
        if (activityCls != null) {
            return new Intent(context, activityCls);
        }
        return null;
    }

    /**
     * The id string is bound to "_id=?" and only the first matching row is read; the result is
     * null when no row matches or the resolver returns no cursor.
     */
    public Account getAccount(String account_id) {

        Account account = null;

        ContentResolver resolver = context.getContentResolver();

        String[] projection = {"_id",
                "account_name",
                "account_type"};
        String selection = "_id=?";
        String[] selectionArgs = {account_id};

        Cursor cursor = resolver.query(AccountContract.CONTENT_URI,
                projection, selection, selectionArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex("_id");
                int nameIndex = cursor.getColumnIndex("account_name");
                int typeIndex = cursor.getColumnIndex("account_type");

                long id = cursor.getInt(idIndex);
                String name = cursor.getString(nameIndex);
                String type = cursor.getString(typeIndex);

                account = new Account(id, name, type);
            }
            cursor.close();
        }

        return account;
    }

    /**
     * Returns the account_data JSON of the first row matching the account's name and type, turned
     * into a map by ShareUtils.fromJson; the result is null for a null account, no cursor or no
     * matching row.
     */
    public Map<String, String> getAccountData(Account account) {
        Map<String, String> accountData = null;

        if (account != null) {
            ContentResolver resolver = context.getContentResolver();
            String[] projection = {"account_data"};
            String selection = "account_name=? AND account_type=?";
            String[] selectionArgs = {account.name, account.type};

            Cursor cursor = resolver.query(AccountContract.CONTENT_URI, projection, selection,
                    selectionArgs, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex("account_data");
                    String json = cursor.getString(index);
                    accountData = ShareUtils.fromJson(json);
                }
                cursor.close();
            }
        }

        return accountData;
    }

    /**
     * Upsert keyed on name and type: when a matching row exists its account_data is updated,
     * otherwise a new row with name, type and data is inserted. The whole map's JSON replaces the
     * stored column rather than merging with it. Returns true only if the update changed a row or
     * the insert gave back a URI.
     */
    public boolean saveAccountData(Account account, Map<String, String> accountData) {

        boolean success = false;
        if (account != null) {
            ContentResolver resolver = context.getContentResolver();
            String json = ShareUtils.toJson(accountData);

            String selection = "account_name=? AND account_type=?";
            String[] selectionArgs = {account.name, account.type};

            // A null projection asks for all columns; only the row count is used, to choose
            // between update and insert.
            Cursor cursor = resolver.query(AccountContract.CONTENT_URI, null, selection,
                    selectionArgs, null);
            // When the query yields no cursor, nothing is updated and control falls through to the
            // insert below.
            if (cursor != null) {
                int count = cursor.getCount();
                cursor.close();
                if (count > 0) {

                    ContentValues values = new ContentValues();
                    values.put("account_data", json);
                    int update = resolver.update(AccountContract.CONTENT_URI, values, selection, selectionArgs);
                    if (update > 0) {
                        success = true;
                    }
                    // Returning here keeps an existing row from also being inserted a second time.
                    return success;
                }
            }

            ContentValues values = new ContentValues();
            values.put("account_name", account.name);
            values.put("account_type", account.type);
            values.put("account_data", json);
            Uri uri = resolver.insert(AccountContract.CONTENT_URI, values);
            if (uri != null) {
                success = true;
            }
        }

        return success;

    }



    /**
     * Returns every stored account in the provider's default order, since no sort order is passed.
     * For FACEBOOK, LINKEDIN and WEIBO accounts the expired flag is also set from their saved
     * data.
     */
    public Account[] getAccounts() {
        List<Account> accounts = new ArrayList<Account>();

        ContentResolver resolver = context.getContentResolver();
        String[] projection = {"_id",
                "account_name", "account_type"};

        Cursor cursor = resolver.query(AccountContract.CONTENT_URI,
                projection, null, null, null);
        if (cursor != null) {
            // Column indices are looked up once before the loop, as the projection is the same for
            // every row.
            int idIndex = cursor.getColumnIndex("_id");
            int nameIndex = cursor.getColumnIndex("account_name");
            int typeIndex = cursor.getColumnIndex("account_type");

            while (cursor.moveToNext()) {
                long id = cursor.getInt(idIndex);
                String name = cursor.getString(nameIndex);
                String type = cursor.getString(typeIndex);

                Account account = new Account(id, name, type);

                accounts.add(account);
            }
            cursor.close();
        }

        // account.type must name a ShareService constant; otherwise valueOf throws
        // IllegalArgumentException.
        for (Account account : accounts) {
            ShareService service = ShareService.valueOf(account.type);
            switch (service) {
                case FACEBOOK:
                case LINKEDIN:
                case WEIBO:
                    // Costs one extra provider query per account of these three types. The map
                    // must hold "key:timestamp" and "key:expires" as decimal strings for
                    // Long.parseLong.
                    Map<String, String> accountData = getAccountData(account);
                    long timestamp = Long.parseLong(accountData.get("key:timestamp"));
                    long expires = Long.parseLong(accountData.get("key:expires"));
                    // key:timestamp is read as milliseconds and key:expires as seconds, hence the
                    // factor 1000. For example, timestamp 1,000,000 and expires 3600 give an
                    // expiry at 4,600,000 ms, after which the account is flagged. Accounts of
                    // other services keep expired false.
                    if (timestamp + expires * 1000 < System.currentTimeMillis()) {
                        account.setExpired(true);
                    }
                    break;
            }
        }

        return accounts.toArray(new Account[accounts.size()]);
    }

    /**
     * Deletes every row whose name and type match and returns true when at least one row went. A
     * null account or no match gives false.
     */
    public boolean deleteAccount(Account account) {

        boolean success = false;

        if (account != null) {
            ContentResolver resolver = context.getContentResolver();

            String where = "account_name=? AND account_type=?";
            String[] whereArgs = {account.name, account.type};

            int delete = resolver.delete(AccountContract.CONTENT_URI, where, whereArgs);
            if (delete > 0) {
                success = true;
            }
        }

        return success;

    }


}

/*
 * Serves the account, record and account_record tables through content URIs, plus four read-only
 * joined views. A static UriMatcher maps each path to a code: the hundreds pick the table, and the
 * last digit separates a whole-table URI from an item URI whose id is the second path segment.
 * Query cursors watch the provider root. Insert, update, bulk insert and delete notify only the
 * URI they were given, and only when a row changed. URIs that match no code give null or 0 rather
 * than throwing.
 */
package com.bravavo.mercury.share.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class ShareProvider extends ContentProvider {

    /**
     * The matcher is built once, when the class loads, and shared by all calls.
     */
    private static final UriMatcher uriMatcher = buildUriMatcher();

    /**
     * Set in onCreate, which the platform runs before any query or write.
     */
    private ShareDatabaseHelper dbHelper;

    /**
     * A null observer means that every registered observer is told. Cursors registered on the root
     * also hear changes under any table path.
     */
    private void notifyUriChanged(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    /**
     * The star matches one segment of any text, so a path like account/abc reaches the database as
     * the string "abc" compared against _id.
     */
    private static UriMatcher buildUriMatcher() {
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        final String authority = ShareContract.CONTENT_URI.getAuthority();

        matcher.addURI(authority, "account", 100);
        matcher.addURI(authority, "account/*", 101);

        matcher.addURI(authority, "record", 200);
        matcher.addURI(authority, "record/*", 201);

        matcher.addURI(authority, "account_record", 300);
        matcher.addURI(authority, "account_record/*", 301);

        matcher.addURI(authority, "account_contact_detail", 400);

        matcher.addURI(authority, "record_contact_done", 500);
        matcher.addURI(authority, "record_contact_default", 501);
        matcher.addURI(authority, "record_contact_unfinished", 502);
        return matcher;
    }

    @Override
    public boolean onCreate() {
        // Returns true without opening the database; the helper opens it on the first get*Database
        // call.
        dbHelper = new ShareDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor result = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        switch (uriMatcher.match(uri)) {
        case 100:
            result = db.query(AccountContract.TABLENAME, projection, selection, selectionArgs, null, null, sortOrder);
            break;
        case 101:
            // Item URIs ignore the caller's selection. For example, .../account/5 queries _id=?
            // with "5".
            result = db.query(AccountContract.TABLENAME, projection, "_id=?", new String[] {AccountContract.getIdFromUri(uri)}, null, null, sortOrder);
            break;
        case 200:
            result = db.query(RecordContract.TABLENAME, projection, selection, selectionArgs, null, null, sortOrder);
            break;
        case 201:
            result = db.query(RecordContract.TABLENAME, projection, "_id=?", new String[] {RecordContract.getIdFromUri(uri)}, null, null, sortOrder);
            break;
        case 300:
            result = db.query(AccountRecordContract.TABLENAME, projection, selection, selectionArgs, null, null, sortOrder);
            break;
        case 301:
            result = db.query(AccountRecordContract.TABLENAME, projection, "_id=?", new String[] {AccountRecordContract.getIdFromUri(uri)}, null, null, sortOrder);
            break;
        case 400:
            // selectionArgs must hold exactly the record id and then the flag_sent value, in that
            // order. Projection, selection and sortOrder are ignored. DISTINCT keeps an account
            // that is linked twice from showing twice.
            result = db.rawQuery("SELECT DISTINCT account._id, account_name, account_type FROM account, account_record WHERE account._id=account_id AND record_id=? AND flag_sent=?",
                    selectionArgs);
            break;
        case 500:
            // Lists records that are not drafts, whose trigger time has passed and that have at
            // least one sent link. The caller's arguments are ignored and the current time is
            // taken at each call. A record with both a sent link and an unsent link appears both
            // here and under 501.
            result = db.rawQuery("SELECT DISTINCT record._id, record_data, record_created_at, record_flag_draft FROM record, account_record WHERE record._id=record_id AND record_flag_draft=0 AND flag_sent=? AND record_trigger_at<? ORDER BY record_created_at DESC",
                    new String[] { String.valueOf(AccountRecordContract.FLAG_SENT), String.valueOf(System.currentTimeMillis()) });
            break;
        case 501:
            // Runs the same join as 500 but keeps records with an unsent link.
            result = db.rawQuery("SELECT DISTINCT record._id, record_data, record_created_at, record_flag_draft FROM record, account_record WHERE record._id=record_id AND record_flag_draft=0 AND flag_sent=? AND record_trigger_at<? ORDER BY record_created_at DESC",
                    new String[]{String.valueOf(AccountRecordContract.FLAG_UNSENT), String.valueOf(System.currentTimeMillis())});
            break;
        case 502:
            // Combines records that are due now and have a failed link with every draft, whatever
            // the draft's trigger time or links. UNION drops duplicate rows, and the outer select
            // then sorts the result newest first.
            result = db.rawQuery("SELECT DISTINCT _id, record_data, record_created_at, record_flag_draft FROM " +
                    "(SELECT DISTINCT record._id, record_data, record_created_at, record_flag_draft FROM record, account_record WHERE record._id=record_id AND record_flag_draft=0 AND flag_sent=? AND record_trigger_at<? " +
                    "UNION " +
                    "SELECT DISTINCT _id, record_data, record_created_at, record_flag_draft FROM record WHERE record_flag_draft=1) " +
                    "ORDER BY record_created_at DESC",
                    new String[]{String.valueOf(AccountRecordContract.FLAG_SENT_FAILED), String.valueOf(System.currentTimeMillis())});
            break;
        default:
            break;
        }
        // Every cursor watches the whole provider, so a change to any table reloads the joins too.
        if (result != null) {
            result.setNotificationUri(getContext().getContentResolver(), ShareContract.CONTENT_URI);
        }
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri result = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
        case 100:
            // insertOrThrow throws SQLException when the row is rejected, so a bad account reaches
            // the caller as an exception. The record and link inserts below return -1 instead, and
            // insert then returns null.
            long accountId = db.insertOrThrow(AccountContract.TABLENAME, null, values);
            if (accountId != -1L) {
                result = AccountContract.buildUri(String.valueOf(accountId));
            }
            break;
        case 200:
            long recordId = db.insert(RecordContract.TABLENAME, null, values);
            if (recordId != -1L) {
                result = RecordContract.buildUri(String.valueOf(recordId));
            }
            break;
        case 300:
            long accountRecordId = db.insert(AccountRecordContract.TABLENAME, null, values);
            if (accountRecordId != -1L) {
                result = AccountRecordContract.buildUri(String.valueOf(accountRecordId));
            }
            break;

        default:
            break;
        }
        // The notification goes to the table URI that was passed in, such as .../record, not to
        // the new item URI.
        if (result != null) {
            notifyUriChanged(uri);
        }
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
        case 100:
            count = db.update(AccountContract.TABLENAME, values, selection, selectionArgs);
            break;
        case 101:
            // Item URIs ignore the caller's selection and match on the id from the path.
            count = db.update(AccountContract.TABLENAME, values, "_id=?", new String[] {AccountContract.getIdFromUri(uri)});
            break;
        case 200:
            count = db.update(RecordContract.TABLENAME, values, selection, selectionArgs);
            break;
        case 201:
            count = db.update(RecordContract.TABLENAME, values, "_id=?", new String[] {RecordContract.getIdFromUri(uri)});
            break;
        case 300:
            count = db.update(AccountRecordContract.TABLENAME, values, selection, selectionArgs);
            break;
        case 301:
            count = db.update(AccountRecordContract.TABLENAME, values, "_id=?", new String[] {AccountRecordContract.getIdFromUri(uri)});
            break;
        default:
            break;
        }
        // An update that changes no rows notifies no one.
        if (count > 0) {
            notifyUriChanged(uri);
        }
        return count;
    }

    /**
     * Only link rows (code 300) can be bulk-inserted. All rows go in one transaction, and the loop
     * stops at the first failed insert. For example, with three values where the second fails,
     * count is 1, not 3, so 0 is returned and the first row is rolled back. An empty array commits
     * nothing and returns 0.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int count = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int size = values.length;
        switch (uriMatcher.match(uri)) {
        case 300:
            db.beginTransaction();
            for (ContentValues value : values) {
                long id = db.insert(AccountRecordContract.TABLENAME, null, value);
                if (id != -1L) {
                    count++;
                } else {
                    break;
                }
            }
            if (size == count) {
                db.setTransactionSuccessful();
            } else {
                count = 0;
            }
            // endTransaction commits only if setTransactionSuccessful was called above; otherwise
            // it rolls back.
            db.endTransaction();
            break;

        default:
            break;
        }
        if (count > 0) {
            notifyUriChanged(uri);
        }
        return count;
    }

    /**
     * Deleting an account or a record leaves its link rows in place with that id set to null,
     * through the foreign keys.
     */
    @Override
    public int delete(Uri uri, String where, String[] selectionArgs) {
        int count = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
        case 100:
            count = db.delete(AccountContract.TABLENAME, where, selectionArgs);
            break;
        case 101:
            count = db.delete(AccountContract.TABLENAME, "_id=?", new String[] {AccountContract.getIdFromUri(uri)});
            break;
        case 200:
            count = db.delete(RecordContract.TABLENAME, where, selectionArgs);
            break;
        case 201:
            count = db.delete(RecordContract.TABLENAME, "_id=?", new String[] {RecordContract.getIdFromUri(uri)});
            break;
        case 300:
            count = db.delete(AccountRecordContract.TABLENAME, where, selectionArgs);
            break;
        case 301:
            count = db.delete(AccountRecordContract.TABLENAME, "_id=?", new String[] {AccountRecordContract.getIdFromUri(uri)});
            break;
        default:
            break;
        }
        if (count > 0) {
            notifyUriChanged(uri);
        }
        return count;
    }

    /**
     * Returns directory or item MIME types for the six table codes. The joined and section URIs
     * give null.
     */
    @Override
    public String getType(Uri uri) {
        String type = null;
        switch (uriMatcher.match(uri)) {
        case 100:
            type = "vnd.android.cursor.dir/vnd.com.bravavo.mercury.share.account";
            break;
        case 101:
            type = "vnd.android.cursor.item/vnd.com.bravavo.mercury.share.account";
            break;
        case 200:
            type = "vnd.android.cursor.dir/vnd.com.bravavo.mercury.share.record";
            break;
        case 201:
            type = "vnd.android.cursor.item/vnd.com.bravavo.mercury.share.record";
            break;
        case 300:
            type = "vnd.android.cursor.dir/vnd.com.bravavo.mercury.share.account_record";
            break;
        case 301:
            type = "vnd.android.cursor.item/vnd.com.bravavo.mercury.share.account_record";
            break;

        default:
            break;
        }
        return type;
    }

}

/*
 * Creates and opens the SQLite file behind the share provider, at schema version 1. onCreate
 * builds the account and record tables and the account_record table that links them. The link
 * table's foreign keys set a link's side to null when its account or record is deleted, and onOpen
 * switches those checks on for every connection.
 */
package com.bravavo.mercury.share.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ShareDatabaseHelper extends SQLiteOpenHelper {

    public ShareDatabaseHelper(Context context) {
        super(context, "share.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE account(_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT NOT NULL, account_type TEXT NOT NULL, account_data TEXT)");
        db.execSQL("CREATE TABLE record(_id INTEGER PRIMARY KEY AUTOINCREMENT, record_data TEXT NOT NULL, record_flag_draft INTEGER NOT NULL DEFAULT 0, record_created_at INTEGER NOT NULL, record_trigger_at INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE account_record(_id INTEGER PRIMARY KEY AUTOINCREMENT, flag_sent INTEGER NOT NULL DEFAULT 0, account_id INTEGER, record_id INTEGER, "
                + "FOREIGN KEY(account_id) REFERENCES account(_id) ON DELETE SET NULL, "
                + "FOREIGN KEY(record_id) REFERENCES record(_id) ON DELETE SET NULL)");
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // SQLite enforces the foreign keys, and so their ON DELETE actions, only once asked.
        db.execSQL("PRAGMA foreign_keys=ON");
    }

    /**
     * No upgrade steps exist, so raising the version number leaves the existing schema as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}

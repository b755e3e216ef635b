/*
 * Drives the share content provider through a ContentResolver: setUp adds the single account,
 * record() inserts a record plus one account link per sent flag given, and list() reads
 * record_data in the order a view returns rows. The tests pin down which records the Done, Default
 * and Unfinished views hold, that open cursors hear of changes, and that bulk-inserted links
 * commit together or not at all.
 */
package com.bravavo.mercury.share.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareProviderTest {

	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	/** The account that every link goes to (id 1). */
	@Before
	public void setUp() {
		ContentValues account = new ContentValues();
		account.put("account_name", "ann");
		account.put("account_type", "TWITTER");
		resolver.insert(AccountContract.CONTENT_URI, account);
	}

	/** A record with the given draft flag, times and one link per flag given. */
	private String record(String name, boolean draft, long createdAt, long triggerAt, int... flags) {
		ContentValues record = new ContentValues();
		record.put("record_data", name);
		record.put("record_flag_draft", draft);
		record.put("record_created_at", createdAt);
		record.put("record_trigger_at", triggerAt);
		String id = RecordContract.getIdFromUri(resolver.insert(RecordContract.CONTENT_URI, record));
		for (int flag : flags) {
			ContentValues link = new ContentValues();
			link.put("record_id", id);
			link.put("account_id", 1);
			link.put("flag_sent", flag);
			resolver.insert(AccountRecordContract.CONTENT_URI, link);
		}
		return id;
	}

	private List<String> list(Uri uri) {
		List<String> names = new ArrayList<>();
		Cursor cursor = resolver.query(uri, null, null, null, null);
		while (cursor.moveToNext()) {
			names.add(cursor.getString(cursor.getColumnIndex("record_data")));
		}
		cursor.close();
		return names;
	}

	@Test
	public void eachListHoldsThePastRecordsOfItsLinkStateNewestFirstAndUnfinishedAddsDrafts() {
		long future = System.currentTimeMillis() + 3600000;
		record("sent", false, 1, 0, 1, 1);
		record("failed", false, 2, 0, 2);
		record("pending", false, 3, 0, 0);
		// Its link is unsent like pending's, but its trigger an hour ahead keeps it out of every
		// list.
		record("scheduled", false, 4, future, 0);
		// No links at all; only the draft flag puts it in Unfinished.
		record("draft", true, 5, 0);
		// One link sent and one failed puts this record in both Done and Unfinished; as the newest
		// (created at 6) it heads each.
		record("half sent", false, 6, 0, 1, 2);

		assertEquals(List.of("half sent", "sent"), list(RecordContactContract.DONE_URI));
		assertEquals(List.of("pending"), list(RecordContactContract.DEFAULT_URI));
		assertEquals(List.of("half sent", "draft", "failed"), list(RecordContactContract.UNFINISHED_URI));
	}

	@Test
	public void aListIsToldWhenARecordOrLinkChanges() {
		Cursor done = resolver.query(RecordContactContract.DONE_URI, null, null, null, null);
		// A one-element array because a local captured by the anonymous class must be effectively
		// final.
		boolean[] changed = new boolean[1];
		done.registerContentObserver(new ContentObserver(null) {
			@Override
			public void onChange(boolean selfChange) {
				changed[0] = true;
			}
		});
		record("sent", false, 1, 0, 1);
		// Closed only after the insert, so the observer is still registered when the provider
		// announces the change.
		done.close();
		assertTrue(changed[0]);
	}

	@Test
	public void bulkInsertOfLinksIsAllOrNothing() {
		ContentValues good = new ContentValues();
		good.put("record_id", record("linked", false, 1, 0));
		good.put("account_id", 1);
		ContentValues bad = new ContentValues();
		bad.put("no_such_column", 1);

		// The bad row names a column that doesn't exist; the 0 and the empty table after it show
		// the good row was rolled back too.
		assertEquals(0, resolver.bulkInsert(AccountRecordContract.CONTENT_URI, new ContentValues[] { good, bad }));
		Cursor links = resolver.query(AccountRecordContract.CONTENT_URI, null, null, null, null);
		assertEquals(0, links.getCount());
		links.close();
		// The same values twice insert 2 rows, so a repeated record–account pair is accepted and
		// the earlier 0 came from the bad row alone.
		assertEquals(2, resolver.bulkInsert(AccountRecordContract.CONTENT_URI, new ContentValues[] { good, good }));
	}
}

/*
 * Builds explicit intents for the app's screens. Most of them point a ComponentName at the package
 * prefix plus an alias, and some attach extras that the target reads back by the same keys.
 */
package com.bravavo.mercury.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bravavo.mercury.share.model.ShareSection;
import com.bravavo.mercury.share.ui.ShareActivity;

import java.util.Locale;

/**
 * Builds the navigation intents. Most screens are activity aliases of ComponentActivity or
 * DialogActivity, which pick their content by the alias name.
 */
public final class ShareIntents {

	private ShareIntents() {
	}

	private static Intent createAliasIntent(Context context, String alias) {
		// The class name is the fixed prefix plus the alias. A misspelt alias still builds an
		// intent, but starting it then fails because no component matches.
		return new Intent().setComponent(new ComponentName(context, "com.bravavo.mercury.share." + alias));
	}

	public static Intent createAddAccountIntent(Context context) {
		return createAliasIntent(context, "AddAccountActivity");
	}

	/**
	 * The receiving screen must read these extras with the same keys and types: a long for
	 * created_at and an int for size.
	 */
	public static Intent createProcessIntent(Context context, long createdAt, int size) {
		return createAliasIntent(context, "ProcessActivity")
				.putExtra("extra:created_at", createdAt)
				.putExtra("extra:size", size);
	}

	public static Intent createRecordDetailIntent(Context context) {
		return createAliasIntent(context, "RecordDetailActivity");
	}

	/**
	 * SCHEDULED starts ScheduledRecordsActivity, DONE DoneRecordsActivity and UNFINISHED
	 * UnfinishedRecordsActivity.
	 */
	public static Intent createRecordsIntent(Context context, ShareSection section) {
		final String name = section.name();
		// Only the first letter stays upper case, so UNFINISHED becomes "U" + "nfinished" +
		// "RecordsActivity". Locale.ROOT keeps this independent of the device language. The extra
		// carries the raw enum name.
		return createAliasIntent(context, name.charAt(0) + name.substring(1).toLowerCase(Locale.ROOT) + "RecordsActivity")
				.putExtra("arg:section", name);
	}

	public static Intent createSelectAccountIntent(Context context) {
		return createAliasIntent(context, "SelectAccountActivity");
	}

	public static Intent createShareIntent(Context context) {
		// The share screen is addressed by its class, not through an alias.
		return new Intent(context, ShareActivity.class);
	}
}

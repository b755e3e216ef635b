// Stand-in: Evernote's session (the SDK isn't served); sign-in issues a local token "evernote-XXXXXXXX" (it also names the user), kept in SharedPreferences, and answers through onActivityResult(14390, RESULT_OK)
package com.evernote.client.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class EvernoteSession {

	public enum EvernoteService {
		PRODUCTION
	}

	private final SharedPreferences prefs;

	private EvernoteSession(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("evernote_session", Context.MODE_PRIVATE);
	}

	/** getInstance: the session state lives in the app's preferences. */
	public static EvernoteSession a(Context context, String consumerKey, String consumerSecret,
			EvernoteService service, boolean supportAppLinkedNotebooks) {
		return new EvernoteSession(context);
	}

	/** Signs in at once; the caller's onActivityResult gets request code 14390. */
	public void authenticate(Activity activity) {
		prefs.edit().putString("token", "evernote-" + UUID.randomUUID().toString().substring(0, 8)).commit();
		activity.startActivityForResult(new Intent(activity, EvernoteOAuthActivity.class), 14390);
	}

	/** The client factory. */
	public h c() {
		return new h(this);
	}

	/** The auth token, null when signed out. */
	public String d() {
		return prefs.getString("token", null);
	}

	/** logOut */
	public void a(Context context) {
		prefs.edit().remove("token").commit();
	}
}

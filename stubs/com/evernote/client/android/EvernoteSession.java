// Stand-in: Evernote's session (the SDK isn't served); sign-in takes the token that the services stand-in's sign-in page (https://www.evernote.com/oauth, through standin.Redirect) issues for its default user, keeps it in SharedPreferences, and answers through onActivityResult(14390, RESULT_OK)
package com.evernote.client.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.IOException;

import standin.Redirect;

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
		// A new session on every call, unlike the SDK's getInstance, which keeps one; the key,
		// secret, service and app-linked flag are ignored.
		return new EvernoteSession(context);
	}

	/** Signs in at once (no token when the sign-in page refuses); the caller's onActivityResult gets request code 14390. */
	public void authenticate(Activity activity) {
		String token = null;
		try {
			OkHttpClient client = new OkHttpClient();
			client.setFollowRedirects(false);
			String location = client.newCall(new Request.Builder().url(Redirect.url(
					"https://www.evernote.com/oauth?response_type=token&redirect_uri=mshare-evernote://callback")).build()).execute().header("Location");
			token = location == null ? null : location.replaceAll(".*#access_token=([^&]*).*", "$1");
		} catch (IOException e) {
			// not signed in: the token stays unset
		}
		prefs.edit().putString("token", token).commit();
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

// Stand-in: Evernote's client factory (the SDK isn't served): a() the note store, b() the user store, both for the session's signed-in user (the user store asks the services stand-in whose token it is)
package com.evernote.client.android;

import com.evernote.b.b.b_2;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

import standin.Redirect;

public class h {

	private final EvernoteSession session;

	h(EvernoteSession session) {
		this.session = session;
	}

	public Store<b_2> a() {
		return new Store<>(new b_2(session));
	}

	public Store<UserStore> b() {
		return new Store<>(new UserStore());
	}

	/** An async store whose a() gives its client. */
	public static final class Store<C> {

		private final C client;

		Store(C client) {
			this.client = client;
		}

		public C a() {
			return client;
		}
	}

	public final class UserStore {

		/** The signed-in user (the notebook guid, which may be null, doesn't change who that is). */
		public User c(String notebookGuid) throws Exception {
			String token = session.d();
			if (token == null) {
				throw new Exception("Evernote: not signed in");
			}
			Request request = new Request.Builder().url(Redirect.url("https://www.evernote.com/user"))
					.post(new FormEncodingBuilder().add("token", token).build()).build();
			Response response = new OkHttpClient().newCall(request).execute();
			if (!response.isSuccessful()) {
				throw new Exception("Evernote getUser failed: " + response);
			}
			// Only the name is filled in, whereas Evernote's user record carries many more fields.
			return new User(new JSONObject(response.body().string()).getString("screen_name"));
		}
	}

	public static final class User {

		private final String name;

		User(String name) {
			this.name = name;
		}

		/** The user name. */
		public String b() {
			return name;
		}
	}
}

// Stand-in: Evernote's client factory (the SDK isn't served): a() the note store, b() the user store, both for the session's signed-in user
package com.evernote.client.android;

import com.evernote.b.b.b_2;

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
			return new User(token);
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

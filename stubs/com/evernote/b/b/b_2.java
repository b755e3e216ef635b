// Stand-in: Evernote's note store client (the Evernote Android SDK is not served and its server cannot be had); createNote posts the note over OkHttp to https://www.evernote.com/notes (through standin.Redirect)
package com.evernote.b.b;

import com.evernote.client.android.EvernoteSession;
import com.evernote.edam.type.Note;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import standin.Redirect;

public class b_2 {

	private final EvernoteSession session;

	public b_2(EvernoteSession session) {
		this.session = session;
	}

	/** createNote into the given notebook (null: the default one) of the signed-in user. */
	public Note a(String notebookGuid, Note note) throws IOException {
		String token = session.d();
		if (token == null) {
			throw new IOException("Evernote: not signed in");
		}
		FormEncodingBuilder form = new FormEncodingBuilder().add("token", token).add("title", note.getTitle())
				.add("content", note.getContent()).add("created", String.valueOf(note.getCreated()));
		if (notebookGuid != null) {
			form.add("notebook", notebookGuid);
		}
		Request request = new Request.Builder().url(Redirect.url("https://www.evernote.com/notes")).post(form.build()).build();
		Response response = new OkHttpClient().newCall(request).execute();
		if (!response.isSuccessful()) {
			throw new IOException("Evernote createNote failed: " + response);
		}
		// Returns the note it was given, whereas Evernote's createNote returns the note as stored,
		// with its new guid set.
		return note;
	}
}

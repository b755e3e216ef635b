// Stub: obfuscated name of Evernote's Note type, hands on to com.evernote.edam.type.Note (evernote-api)
package com.evernote.b.c;

import com.evernote.edam.type.Note;

public class f extends Note {

	public void a(long created) {
		setCreated(created);
	}

	public void a(String title) {
		setTitle(title);
	}

	public void b(String content) {
		setContent(content);
	}
}

// Stand-in: Evernote's note type (the Evernote SDK isn't served): created time, title and ENML content
package com.evernote.b.c;

public class f {

	public long created;
	public String title;
	public String content;

	public void a(long created) {
		this.created = created;
	}

	public void a(String title) {
		this.title = title;
	}

	public void b(String content) {
		this.content = content;
	}
}

// Stand-in: Evernote's sign-in screen; it returns RESULT_OK at once (EvernoteSession.authenticate gets the token)
package com.evernote.client.android;

import android.app.Activity;
import android.os.Bundle;

public class EvernoteOAuthActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Finishes with RESULT_OK even when no token was stored; the SDK's sign-in screen reports
		// a failed sign-in as not OK.
		setResult(RESULT_OK);
		finish();
	}
}

/*
 * Checks CharacterCounter against a Robolectric TextView: the counter writes its count and limit
 * into the view once text and accounts are set, and any limit comes from the chosen accounts'
 * services.
 */
package com.bravavo.mercury.share.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CharacterCounterTest {

	@Test
	public void eachLinkCountsAsTheReservedLengthAndOnlyTwitterAndWeiboSetALimit() {
		TextView view = new TextView(RuntimeEnvironment.getApplication());
		CharacterCounter counter = new CharacterCounter();
		counter.setTextView(view);
		// 158 characters: 118 letters, two spaces and two links
		counter.setText("x".repeat(118) + " https://example.com/first/long/path http://e.org/b");

		// The expected 140 is 118 + 2 + 2 × 10, so each link counts as ten characters whatever its
		// real length; Weibo's limit of 140 is met exactly, which is not over.
		counter.setAccounts(new Account[] { new Account(1, "wb", "WEIBO") });
		assertEquals("140 / 140", view.getText().toString());
		assertFalse(counter.isOverLimit());

		counter.setText("x".repeat(1000));
		// No account here has a limit, so even 1000 characters clear the view and are not over.
		counter.setAccounts(new Account[] { new Account(3, "fb", "FACEBOOK"), new Account(4, "po", "POCKET") });
		assertEquals("", view.getText().toString());
		assertFalse(counter.isOverLimit());
	}
}

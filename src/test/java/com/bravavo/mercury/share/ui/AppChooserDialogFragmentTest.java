/*
 * Opens this app's chooser for a plain-text send with another app installed, then checks the
 * title, that this app's own entry comes first, that picking the other app starts it with the same
 * extras, and that its result is passed back through the chooser, which then finishes.
 */
package com.bravavo.mercury.share.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;

import com.bravavo.mercury.share.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppChooserDialogFragmentTest {

	private AppDriver driver;

	@After
	public void tearDown() {
		driver.stop();
	}

	/** Another app with an activity that takes shared text. */
	private void installNotesApp() throws Exception {
		ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.NewNote");
		shadowOf(driver.app.getPackageManager()).addActivityIfNotPresent(notes).nonLocalizedLabel = "Alpha Notes";
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("text/plain");
		shadowOf(driver.app.getPackageManager()).addIntentFilterForActivity(notes, filter);
	}

	@Test
	public void chooserShowsItsTitleListsThisAppFirstStartsThePickedAppAndPassesOnItsResult() throws Exception {
		driver = new AppDriver();
		installNotesApp();
		Activity host = driver.launch(new Intent(Intent.ACTION_CHOOSER).setPackage(driver.app.getPackageName()).putExtra(Intent.EXTRA_TITLE, "Send with")
				.putExtra(Intent.EXTRA_INTENT, new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hello")));
		// The list fills asynchronously, so the test waits for the other app's row before reading
		// the screen.
		driver.await(() -> driver.find("Alpha Notes") != null);
		assertNotNull(driver.screen(), driver.find("Send with"));
		View own = driver.find("MShare");
		View other = driver.find("Alpha Notes");
		// Each label sits in a row view whose parent is the list, so the row's index gives the
		// entry's position.
		ViewGroup list = (ViewGroup) own.getParent().getParent();
		assertEquals(0, list.indexOfChild((View) own.getParent()));
		assertEquals(1, list.indexOfChild((View) other.getParent()));
		driver.click("Alpha Notes");
		Intent started = driver.outside.get(0);
		assertEquals("com.example.notes.NewNote", started.getComponent().getClassName());
		assertEquals("hello", started.getStringExtra(Intent.EXTRA_TEXT));
		// Delivers the picked app's result to the host as if the started activity had returned it.
		shadowOf(host).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("note", 7));
		driver.pump();
		assertNull(driver.top());
		assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
		assertEquals(7, shadowOf(host).getResultIntent().getIntExtra("note", 0));
	}
}

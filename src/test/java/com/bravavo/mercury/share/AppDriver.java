/*
 * Drives the app under Robolectric as a user would. The constructor starts the services and
 * analytics servers, points the SDK's analytics URL at the latter and clears the app's singletons;
 * callers end with stop(). launch and the private start push ActivityControllers onto a stack,
 * while pump repeatedly idles the main looper, pops finishing activities and hands their results
 * down, launches the app's own started activities, records intents for other apps, and runs
 * started services. find, click, type and screen inspect the view roots from roots(): popups, then
 * shown dialogs, then the top activity.
 */
package com.bravavo.mercury.share;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Checkable;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bravavo.mercury.share.model.Account;
import com.bravavo.mercury.share.model.AccountManager;
import com.bravavo.mercury.share.model.AlarmScheduler;
import com.bravavo.mercury.share.model.ShareData;
import com.bravavo.mercury.share.model.ShareService;
import com.bravavo.mercury.share.prefs.FeedbackPrefs;
import com.bravavo.mercury.share.prefs.PromotionPrefs;
import com.dalvomex.DalvoMex;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import standin.AnalyticsServer;
import standin.Redirect;
import standin.ServicesServer;

/**
 * Runs the app as a person would under Robolectric: the stand-ins started, the activities that the app starts
 * launched in turn (results handed back), the services it starts run, due alarms fired, and the screen read.
 */
public final class AppDriver {

	/**
	 * Public so tests can add users, issue tokens and take hosts down or up.
	 */
	public final ServicesServer services;
	public final AnalyticsServer analytics;
	public final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Controllers in launch order; the last one is the top activity.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/**
	 * Kept parallel to stack: entry i is the intent stack entry i was started with for a result,
	 * or null, so pump knows whether a finishing activity owes a result to the one below.
	 */
	private final List<Intent> forResult = new ArrayList<>();
	/** What the app started in other apps (a store page, a mail, an app picked in the chooser), in order. */
	public final List<Intent> outside = new ArrayList<>();

	public AppDriver() throws Exception {
		services = new ServicesServer().start();
		analytics = new AnalyticsServer().start(0);
		// Set before any app code runs, so the SDK's records go to the local analytics server.
		DalvoMex.analyticsApiUrl = analytics.url();
		// Each test is a new process: the app's singletons, kept by the shared class loader, are made anew.
		for (Class<?> type : new Class<?>[] { AccountManager.class, AlarmScheduler.class, FeedbackPrefs.class, PromotionPrefs.class }) {
			// Each listed class must declare a static field named instance; getDeclaredField
			// throws NoSuchFieldException otherwise.
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	public void stop() {
		services.stop();
		analytics.stop();
	}

	/** Saves an account of a stand-in user (password "secret") with the data its sign-in would store. */
	public void addAccount(ShareService service, String user) {
		// The user must exist on the services server before a token can be issued for it.
		services.addUser(user, "secret");
		String token = services.issueToken(user);
		Map<String, String> data = new HashMap<>();
		// Delicious keeps the password under key:password; Pinboard keeps "user:token", e.g.
		// "bob:" followed by bob's issued token; every other service keeps the bare token under
		// key:token.
		data.put(service == ShareService.DELICIOUS ? "key:password" : "key:token",
				service == ShareService.DELICIOUS ? "secret" : service == ShareService.PINBOARD ? user + ":" + token : token);
		// Services without a case here, such as POCKET, get only the entry above.
		switch (service) {
			case TUMBLR:
				data.put("key:blog_host", user + ".tumblr.com");
				// fall through: Tumblr keeps a token secret too
			case TWITTER: case INSTAPAPER: case READABILITY:
				data.put("key:token_secret", "secret-" + token);
				break;
			case FACEBOOK: case LINKEDIN: case WEIBO:
				data.put("key:expires", "5184000");
				data.put("key:timestamp", String.valueOf(System.currentTimeMillis()));
				break;
			case BUFFER:
				data.put("key:profile_id", "profile-" + user);
				break;
			case EVERNOTE:
				// Evernote's token lives in its own preferences file; commit() writes it
				// synchronously before the account itself is saved.
				app.getSharedPreferences("evernote_session", Context.MODE_PRIVATE).edit().putString("token", token).commit();
				break;
		}
		// Uses the AccountManager singleton that the constructor cleared, so it is rebuilt for
		// this test's application.
		AccountManager.getInstance(app).saveAccountData(new Account(user, service.name()), data);
	}

	/** Hands ShareService what the composer does on send: the text to every saved account, sent at triggerAt (0: now). */
	public void share(String text, long triggerAt, long createdAt) throws Exception {
		app.startService(new Intent(app, com.bravavo.mercury.share.service.ShareService.class)
				.putExtra("extra:accounts", AccountManager.getInstance(app).getAccounts())
				.putExtra("extra:data", new ShareData(null, text, text).toJson()).putExtra("extra:method", "DIRECT")
				.putExtra("extra:trigger_at", triggerAt).putExtra("extra:created_at", createdAt));
		// startService only records the intent under Robolectric; pump is what runs the service.
		pump();
	}

	public Activity top() {
		// Null once the last activity has finished and been popped.
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Starts an activity (an alias resolves to its target, an intent without one as on a device) and runs what follows. */
	public Activity launch(Intent intent) throws Exception {
		if (intent.getComponent() == null) {
			// The intent's component is set explicitly so that start can look up the activity info
			// by component.
			ActivityInfo found = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
			intent.setClassName(found.packageName, found.name);
		}
		// A launch from the test is never for a result, so null is recorded.
		start(intent, null);
		pump();
		return top();
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent, Intent startedForResult) throws Exception {
		ActivityInfo info = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
		// For an activity-alias the class to build is its targetActivity; for a plain activity it
		// is its own name.
		String name = info.targetActivity != null ? info.targetActivity : info.name;
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
		// setup() takes the new activity through create, start and resume, as a launch on a device
		// would.
		stack.add(Robolectric.buildActivity(type, intent).setup());
		forResult.add(startedForResult);
	}

	/** Idles the main thread, launches started activities, returns results, runs started services; until quiet. */
	public void pump() throws Exception {
		// Each round performs one step and continues; after 100 rounds pump returns even if work
		// remains.
		for (int round = 0; round < 100; round++) {
			shadowOf(Looper.getMainLooper()).idle();
			Activity top = top();
			// As on a device, an activity that a finishing one started comes on top first; the caller resumes after it.
			if (top != null && top.isFinishing() && shadowOf(app).peekNextStartedActivity() == null) {
				ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
				// Removed together with the controller to keep both lists aligned.
				Intent started = forResult.remove(forResult.size() - 1);
				// Taken before destroy so the result code and intent can still be read.
				ShadowActivity shadow = shadowOf(done.get());
				done.pause().stop().destroy();
				if (started != null && top() != null) {
					// The activity now on top is the one below the finished one, i.e. the one that
					// started it.
					shadowOf(top()).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
				}
				if (top() != null) {
					stack.get(stack.size() - 1).resume();
				}
				continue;
			}
			// Both lists are consumed by these calls, so each started intent is handled once.
			ShadowActivity.IntentForResult result = top == null ? null : shadowOf(top).getNextStartedActivityForResult();
			Intent next = shadowOf(app).getNextStartedActivity();
			// A negative request code marks a plain start, which is then handled as the app's next
			// started activity, not as a start for a result.
			if (result != null && result.requestCode < 0) {
				result = null; // a plain start (a fragment's startActivity): the app's list holds it too
			}
			// filterEquals compares action, data, type, class and categories but not extras; when
			// the app's next intent does not match, the for-result intent is launched this round.
			if (result != null && (next == null || !next.filterEquals(result.intent))) {
				next = result.intent;
			}
			// Only explicit intents for the app's own package are launched here; implicit ones and
			// other packages go to outside.
			if (next != null && next.getComponent() != null
					&& next.getComponent().getPackageName().equals(app.getPackageName())) {
				if (top != null) {
					// The caller is paused before the new activity is built, in device order.
					stack.get(stack.size() - 1).pause();
				}
				// The intent is remembered as started-for-result only when it came from the
				// for-result list, so its result is later delivered on pop.
				start(next, result != null ? next : null);
				continue;
			}
			if (next != null) {
				outside.add(next);
			}
			// Services are checked only after no activity of the app is waiting to start, one
			// service per round.
			Intent service = shadowOf(app).getNextStartedService();
			if (service != null) {
				runService(service);
				continue;
			}
			// An intent for another app alone does not end pumping; the loop takes one more round
			// to look for more work.
			if (next == null) {
				return;
			}
		}
	}

	/** Runs a started service; an IntentService handles its intent on this thread. */
	private void runService(Intent intent) throws Exception {
		Class<?> type = Class.forName(intent.getComponent().getClassName());
		if (IntentService.class.isAssignableFrom(type)) {
			IntentService service = (IntentService) Robolectric.buildService(type.asSubclass(IntentService.class), intent)
					.create().get();
			Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
			handle.setAccessible(true);
			handle.invoke(service, intent);
			service.onDestroy();
		} else {
			// Any other service is created and given one onStartCommand with flags 0 and start id
			// 1.
			Robolectric.buildService(type.asSubclass(android.app.Service.class), intent).create().startCommand(0, 1);
		}
	}

	/** Fires every alarm set to go off at or before the given time, then runs what they start. */
	public int fireAlarms(long upTo) throws Exception {
		AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		int fired = 0;
		// The list is copied because cancel removes entries from the scheduled list during the
		// loop.
		for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(shadowOf(manager).getScheduledAlarms())) {
			// E.g. with upTo = now + 120000, an alarm at now + 60000 fires and one at now + 300000
			// stays scheduled.
			if (alarm.getTriggerAtMs() <= upTo) {
				// Cancelling first means a later call does not fire the same alarm again, while
				// alarms that the fired work sets anew remain scheduled.
				manager.cancel(alarm.operation);
				alarm.operation.send();
				fired++;
			}
		}
		pump();
		return fired;
	}

	/** Waits (pumping) until the condition holds, for background work such as HTTP calls and loaders. */
	public void await(BooleanSupplier condition) throws Exception {
		// Ten seconds of wall-clock time, polled every 30 ms with a pump between checks.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting; screen:\n" + screen());
			}
			Thread.sleep(30);
			pump();
		}
	}

	/** The first visible view of the top activity (or a shown dialog) whose text is the given one. */
	public View find(String text) {
		// roots() lists popups and dialogs before the activity, so a match in a dialog wins over
		// one behind it.
		for (View root : roots()) {
			View found = find(root, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static View find(View view, String text) {
		// An invisible or gone view hides its whole subtree from the search.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// Texts are compared ignoring case; an ImageButton matches by its content description.
		if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString())
				|| view instanceof ImageButton && text.equalsIgnoreCase(String.valueOf(view.getContentDescription()))) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Sets the shown date and time pickers to that moment, as a person turning them would. */
	public void pickTime(long millis) {
		// Calendar uses the default time zone, so the pickers show local time for millis.
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(millis);
		for (View root : roots()) {
			DatePicker date = (DatePicker) find(root, v -> v instanceof DatePicker);
			TimePicker time = (TimePicker) find(root, v -> v instanceof TimePicker);
			// Both pickers must sit in the same root; the first root holding both is used.
			if (date != null && time != null) {
				// Calendar.MONTH and DatePicker.updateDate both count months from 0, so the value
				// passes through unchanged.
				date.updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
				time.setHour(at.get(Calendar.HOUR_OF_DAY));
				time.setMinute(at.get(Calendar.MINUTE));
				return;
			}
		}
		throw new AssertionError("no date and time pickers on screen:\n" + screen());
	}

	/** Presses back on the top activity. */
	public void back() throws Exception {
		top().onBackPressed();
		pump();
	}

	/** Clicks the view with that text (a list row is clicked through its list). */
	public void click(String text) throws Exception {
		View view = find(text);
		long end = System.currentTimeMillis() + 10000;
		// Retries for up to ten seconds, scrolling lists and pumping until the text appears.
		for (int direction = 1; view == null && System.currentTimeMillis() < end; ) {
			// a person scrolls a list down (then up) to a row beyond the screen's edge, or waits for background work
			final int way = direction;
			View list = top() == null ? null
					: find(top().getWindow().getDecorView(), v -> v instanceof AbsListView && v.canScrollVertically(way));
			if (list != null) {
				((AbsListView) list).scrollListBy(way * list.getHeight() / 2);
			} else if ((direction = -direction) > 0) {
				Thread.sleep(30);
			}
			pump();
			view = find(text);
		}
		if (view == null) {
			throw new AssertionError("no '" + text + "' on screen:\n" + screen());
		}
		// Walks up from the matched view, the view itself first, through its ancestors.
		for (View row = view; row.getParent() instanceof View; row = (View) row.getParent()) {
			// A row without its own listener is clicked through its list, so the list's
			// OnItemClickListener receives the position and id.
			if (row.getParent() instanceof AbsListView && !row.hasOnClickListeners()) {
				AbsListView list = (AbsListView) row.getParent();
				int position = list.getPositionForView(row);
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
				pump();
				return;
			}
			// Otherwise the nearest clickable ancestor (or the view itself) takes the click; if
			// none is clickable the matched view is clicked as found.
			if (row.isClickable() || row.hasOnClickListeners()) {
				view = row;
				break;
			}
		}
		view.performClick();
		pump();
	}

	/** Types into the field with that hint on the top activity. */
	public void type(String hint, String text) throws Exception {
		// The hint is compared ignoring case, and only the top activity's window is searched, not
		// dialogs.
		EditText field = (EditText) find(top().getWindow().getDecorView(),
				v -> v instanceof EditText && hint.equalsIgnoreCase(String.valueOf(((EditText) v).getHint())));
		if (field == null) {
			throw new AssertionError("no field '" + hint + "' on screen:\n" + screen());
		}
		// setText fires the field's text watchers, then pump runs what they post.
		field.setText(text);
		pump();
	}

	/**
	 * Signs in on the web page of the top activity as a browser would: fetches the page its WebView loaded from the
	 * services stand-in, without following redirects, hands the redirect to the page's client, and waits for the end.
	 */
	public void signInOnWeb() throws Exception {
		// Waits until a visible WebView exists and has been asked to load a URL.
		await(() -> find(top().getWindow().getDecorView(), v -> v instanceof WebView) != null
				&& shadowOf((WebView) find(top().getWindow().getDecorView(), v -> v instanceof WebView)).getLastLoadedUrl() != null);
		WebView web = (WebView) find(top().getWindow().getDecorView(), v -> v instanceof WebView);
		// The URL requested is the one Redirect.url returns for the WebView's last loaded URL.
		HttpURLConnection page = (HttpURLConnection) new URL(Redirect.url(shadowOf(web).getLastLoadedUrl())).openConnection();
		// Without this the connection would follow the redirect and the Location header would be
		// lost.
		page.setInstanceFollowRedirects(false);
		// Reading the header makes the request; a response without Location fails the sign-in.
		String location = page.getHeaderField("Location");
		if (location == null) {
			throw new AssertionError("sign-in page answered " + page.getResponseCode());
		}
		// The page's client gets the redirect first; only when it does not take over does the
		// WebView load it.
		if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, location)) {
			web.loadUrl(location);
		}
		// the sign-in ends when its screen closes, or shows the page again after an error
		Activity signIn = top();
		await(() -> top() != signIn || web.getVisibility() == View.VISIBLE);
	}

	/**
	 * Depth-first search in which a parent is tested before its children, so the outermost match
	 * wins.
	 */
	private static View find(View view, Predicate<View> match) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (match.test(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), match);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private List<View> roots() {
		List<View> roots = new ArrayList<>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				// Inserting at index 0 puts dialogs before the activity; only dialogs still
				// showing count.
				roots.add(0, dialog.getWindow().getDecorView());
			}
		}
		for (View popup : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
			// Views whose class name ends in PopupDecorView are taken as popup windows and placed
			// before dialogs.
			if (popup.getClass().getName().endsWith("PopupDecorView") && popup.isAttachedToWindow()) {
				roots.add(0, popup);
			}
		}
		if (top() != null) {
			roots.add(top().getWindow().getDecorView());
		}
		return roots;
	}

	/** What the screen shows: the top activity's visible texts, fields and check boxes, dialogs first. */
	public String screen() {
		StringBuilder out = new StringBuilder();
		if (top() != null) {
			out.append("[").append(top().getClass().getSimpleName()).append("]\n");
		}
		for (View root : roots()) {
			dump(root, out);
		}
		return out.toString();
	}

	private static void dump(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// An ImageButton shows as its description in angle brackets.
		if (view instanceof ImageButton && view.getContentDescription() != null) {
			out.append('<').append(view.getContentDescription()).append(">\n");
		}
		// Empty TextViews are skipped unless they are fields or check boxes, whose empty state
		// still matters.
		if (view instanceof TextView && (((TextView) view).length() > 0 || view instanceof EditText || view instanceof Checkable)) {
			String text = ((TextView) view).getText().toString();
			// A field shows its text in brackets, e.g. "[bob]"; a check box adds its state, e.g.
			// "Twitter (checked)".
			out.append(view instanceof EditText ? "[" + text + "]" : text);
			if (view instanceof Checkable) {
				out.append(((Checkable) view).isChecked() ? " (checked)" : " (unchecked)");
			}
			out.append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				dump(group.getChildAt(i), out);
			}
		}
	}
}

/*
 * Tests the push client against a local PushServer. Before each test, the dalvomex.push.host and
 * dalvomex.push.port system properties give the SDK that server's host and port. The first test
 * runs MPNSPushJob as a service would and listens for its com.dalvomex.push.intent.RECEIVE
 * broadcasts. The second starts MLPushJob directly with a listener that records its callbacks.
 * tearDown destroys the job left in MLHeartBeatReceiver.pushJob, if any, before stopping the
 * server.
 */
package com.dalvomex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.dalvomex.exception.MLException;
import com.dalvomex.internal.push.PushListener;
import com.dalvomex.internal.push.PushMessage;
import com.dalvomex.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.PushServer;

@RunWith(RobolectricTestRunner.class)
public class MLPushJobTest {

	private PushServer server;
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = new PushServer();
		System.setProperty("dalvomex.push.host", "127.0.0.1");
		System.setProperty("dalvomex.push.port", String.valueOf(server.getPort()));
	}

	@After
	public void tearDown() {
		if (MLHeartBeatReceiver.pushJob != null) {
			MLHeartBeatReceiver.pushJob.destory();
		}
		server.stop();
	}

	private void awaitSize(List<?> list, int size) throws InterruptedException {
		// Polls for up to 10 s, idling the main looper so queued broadcasts get delivered. It then
		// asserts the exact size, so an extra message fails too.
		for (long end = System.currentTimeMillis() + 10000; list.size() < size && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(size, list.size());
	}

	@Test
	public void theServiceBroadcastsTheOfflineMessagesAfterTheKeptIdAndTheOnlineOnesAndKeepsTheLastId() throws Exception {
		List<Intent> received = new ArrayList<>();
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				received.add(intent);
			}
		}, new IntentFilter("com.dalvomex.push.intent.RECEIVE"), Context.RECEIVER_NOT_EXPORTED);
		// These are published before the job starts, so they can only come back as offline
		// messages. The "other key" message is not for key "2" and must never arrive.
		server.publish("2", "{\"title\":\"seen before\"}");
		server.publish("2", "{\"title\":\"offline\",\"count\":2}");
		server.publish("other key", "{\"title\":\"not for us\"}");
		// With the kept id at 1, "seen before" must be skipped, and only the messages after it are
		// fetched.
		PreferencesUtils.putLong(context, DalvoMex.getPreferencesName(), MPNSPushJob.PREFS_PRE_PRIVATE_MSG_ID, 1);

		MPNSPushJob push = new MPNSPushJob(context);
		push.onCreate();
		awaitSize(received, 1);
		server.publish("2", "{\"title\":\"online\"}");
		awaitSize(received, 2);

		assertEquals("offline", received.get(0).getStringExtra("title"));
		// The JSON number arrives as an int extra, not a string.
		assertEquals(2, received.get(0).getIntExtra("count", 0));
		assertEquals("online", received.get(1).getStringExtra("title"));
		// After four publishes the kept id must be 4, the id of the last message received.
		assertEquals(4, PreferencesUtils.getLong(context, DalvoMex.getPreferencesName(), MPNSPushJob.PREFS_PRE_PRIVATE_MSG_ID, 0));
	}

	@Test
	public void aRefusedSubscriptionOrAFailedNodeLookupReachesOnErrorWithItsCodeAndNeverOpens() {
		List<String> events = new ArrayList<>();
		PushListener listener = new PushListener() {
			public void onOpen() {
				events.add("open");
			}

			public void onClose() {
			}

			public void onError(MLException error) {
				events.add("error " + error.getCode());
			}

			public void onReceiveHeartbeatPackage() {
				events.add("heartbeat");
			}

			public void onReceiveOfflineMessages(List<PushMessage> offlineMessages) {
			}

			public void onReceiveOnlineMessage(PushMessage message) {
			}
		};
		// "-a": the stand-in refuses 0 heartbeat seconds; then no push server answers the node lookup
		new MLPushJob("127.0.0.1", server.getPort(), "2", 0, listener).start(0);
		// Keeps the port of the server that is about to stop, so the second job dials a port where
		// nothing listens.
		int closed = server.getPort();
		server.stop();
		new MLPushJob("127.0.0.1", closed, "2", 15, listener).start(0);
		// This is asserted without waiting, so both failures must reach onError during start, in
		// start order, with no open or heartbeat between them.
		assertEquals(List.of("error 65533", "error 100"), events);
	}
}

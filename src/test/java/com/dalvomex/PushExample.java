/*
 * Runs the push flow as a printed example. Part of the messages is published before MPNSPushJob
 * starts and the rest after the offline fetch ends. A registered receiver prints every broadcast
 * it gets. The receiver labels broadcasts offline or online only by their arrival count. Waiting
 * polls with the main looper idled, and the job and server are shut down at the end.
 */
package com.dalvomex;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import com.dalvomex.utils.PreferencesUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.PushServer;

/**
 * The README's push example: runs MPNSPushJob as a Service would against the push stand-in, and prints each
 * com.dalvomex.push.intent.RECEIVE broadcast a caller's receiver gets, then the last message id kept.
 * -Dmessages="title=A;body=B|title=C" (messages split by "|", fields by ";"); -Doffline=N: the first N are
 * published before the subscription (fetched as offline messages), the rest while it is open.
 */
@RunWith(RobolectricTestRunner.class)
public class PushExample {

	@Test
	public void push() throws Exception {
		PushServer server = new PushServer();
		System.setProperty("dalvomex.push.host", "127.0.0.1");
		System.setProperty("dalvomex.push.port", String.valueOf(server.getPort()));
		String[] messages = System.getProperty("messages", "title=Welcome back;count=1|title=New reply;count=2").split("\\|");
		// Clamped to the message count, so an offline value above it publishes every message
		// before the subscription; the default is 1.
		int offline = Math.min(messages.length, Integer.getInteger("offline", 1));
		Context context = RuntimeEnvironment.getApplication();
		List<String> received = new ArrayList<>();
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle extras = intent.getExtras();
				StringBuilder text = new StringBuilder(intent.getAction() + ":");
				// Prints the action, then every extra as key=value.
				for (String key : extras.keySet()) {
					text.append(' ').append(key).append('=').append(extras.get(key));
				}
				received.add(text.toString());
				System.out.println((received.size() <= offline ? "offline " : "online  ") + text);
			}
		}, new IntentFilter("com.dalvomex.push.intent.RECEIVE"), Context.RECEIVER_NOT_EXPORTED);

		for (int i = 0; i < offline; i++) {
			server.publish("2", json(messages[i]));
		}
		MPNSPushJob push = new MPNSPushJob(context);
		push.onCreate();
		// onStartCommand follows onCreate, in the order the system calls a service.
		push.onStartCommand(new Intent(), 0, 1);
		// The offline messages are fetched once the subscription is open; later ones come online.
		await(() -> received.size() >= offline && (offline > 0 || ShadowLog.getLogsForTag("ML[GoPush]").stream()
				.anyMatch(log -> log.msg.equals("Offline Message not found."))));
		// The wait above ends on the offline count or, when offline is 0, on the "Offline Message
		// not found." log line under ML[GoPush]. Either way, online messages go out only after the
		// offline fetch.
		for (int i = offline; i < messages.length; i++) {
			server.publish("2", json(messages[i]));
		}
		await(() -> received.size() >= messages.length);
		System.out.println("last id kept: " + PreferencesUtils.getLong(context, DalvoMex.getPreferencesName(),
				MPNSPushJob.PREFS_PRE_PRIVATE_MSG_ID, 0));
		MLHeartBeatReceiver.pushJob.destory();
		server.stop();
	}

	/**
	 * Each field is split at its first "=" only, so a value may contain "=". A field with no "="
	 * gets an empty value, and keys and values are trimmed. Example: "title=A;count=1" gives
	 * {"title":"A","count":"1"}, with both values as strings.
	 */
	private static String json(String message) throws Exception {
		JSONObject json = new JSONObject();
		for (String field : message.split(";")) {
			String[] pair = field.split("=", 2);
			json.put(pair[0].trim(), pair.length > 1 ? pair[1].trim() : "");
		}
		return json.toString();
	}

	private static void await(BooleanSupplier condition) throws InterruptedException {
		// After 10 s this returns even if the condition never held, and the example prints
		// whatever arrived.
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}

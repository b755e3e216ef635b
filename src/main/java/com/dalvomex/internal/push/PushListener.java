/*
 * Callbacks that a push connection reports to: open and close, errors, heartbeat replies, offline
 * messages in batches and online messages one at a time.
 */
package com.dalvomex.internal.push;

import com.dalvomex.exception.MLException;

import java.util.List;

public interface PushListener {

	void onOpen();

	void onClose();

	void onError(MLException error);

	void onReceiveHeartbeatPackage();

	void onReceiveOfflineMessages(List<PushMessage> offlineMessages);

	void onReceiveOnlineMessage(PushMessage message);
}

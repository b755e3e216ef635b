/*
 * Parses a node address and keeps per-node high-water marks, so a message id counts only when it
 * is higher than any earlier id of its kind.
 */
package com.dalvomex.internal.push;

/**
 * A comet node's "host:port" address, and the highest public and private message ids seen on it.
 */
public class CometNode {

	private final String host;
	private final int port;
	/**
	 * Both marks start at 0, so a message id must be positive to count as new.
	 */
	private long preMaxPublicMsgId;
	private long preMaxPrivateMsgId;

	public CometNode(String address) {
		// lastIndexOf keeps earlier colons in the host: "x:y:80" gives host "x:y" and port 80. An
		// address with no colon throws StringIndexOutOfBoundsException, and a port that is not a
		// number throws NumberFormatException.
		int colon = address.lastIndexOf(':');
		host = address.substring(0, colon);
		port = Integer.parseInt(address.substring(colon + 1));
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	/** Keeps the id and returns true only when it is newer than the last public one. */
	public boolean setPreMaxPublicMsgId(long msgId) {
		if (msgId <= preMaxPublicMsgId)
			return false;
		preMaxPublicMsgId = msgId;
		return true;
	}

	/** Keeps the id and returns true only when it is newer than the last private one. */
	public boolean setPreMaxPrivateMsgId(long msgId) {
		if (msgId <= preMaxPrivateMsgId)
			return false;
		preMaxPrivateMsgId = msgId;
		return true;
	}
}

package com.dalvomex.internal.push;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CometNodeTest {

	@Test
	public void onlyNewerIdsPassAndPublicAndPrivateIdsAreKeptApart() {
		CometNode node = new CometNode("127.0.0.1:6969");
		assertTrue(node.setPreMaxPrivateMsgId(5));
		assertFalse(node.setPreMaxPrivateMsgId(5));
		assertFalse(node.setPreMaxPrivateMsgId(3));
		assertTrue(node.setPreMaxPublicMsgId(3));
		assertTrue(node.setPreMaxPrivateMsgId(6));
		assertFalse(node.setPreMaxPublicMsgId(2));
	}
}

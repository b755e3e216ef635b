/*
 * Contract for a cache keyed by Entry: put stores an entry and returns a File, get finds a match
 * within a time-to-live, and remove deletes it.
 */
package com.dalvomex;

import java.io.File;

interface ILCCache {
	public File put(Entry entry);

	public Entry get(Entry entry, long ttl);

	public void remove(Entry entry);

	public static class Entry {
		public long     createTime;
		public String   data;
		public String   tag;
		public String   op;
		public String   version;

		public String   condition;

		/**
		 * Leaves condition and tag null.
		 */
		public static Entry createEntry(String op, String version) {
			return createEntry(op, version, null, null);
		}

		public static Entry createEntry(String op, String version, String condition, String tag) {
			Entry entry = new Entry();
			entry.op        = op;
			entry.version   = version;
			entry.condition = condition;
			entry.tag       = tag;
			return entry;
		}
	}
}

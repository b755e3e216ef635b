/*
 * DalvoMex installs the only implementation shown, which checks for a network.
 */
package com.dalvomex;

/**
 * Decides whether the queued analytics records are sent now.
 */
interface AnalyticsCollectionStrategy {
	boolean collect();
}

/*
 * Plain-Java listener for display interrupt times, fed by the Binder callback wrapper.
 */
package com.prilevik.pvrservice;

public interface DisplayInterruptListener {
	void onInterrupt(long timeMs);
}

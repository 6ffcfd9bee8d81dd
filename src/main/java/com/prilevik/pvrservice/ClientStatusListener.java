package com.prilevik.pvrservice;

/**
 * Receives status reports relayed from the service.
 */
public interface ClientStatusListener {
	/**
	 *	Receive status from service
	 *
	 * @param statusType the status type
	 * @param data the status details, may be null
	 */
	void onStatus(int statusType,int[] data);

}

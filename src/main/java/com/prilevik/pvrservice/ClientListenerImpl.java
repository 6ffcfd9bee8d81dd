/*
 * Takes the service's client-arrival call through the stub's code 1 dispatch and only writes it to
 * the log.
 */
package com.prilevik.pvrservice;

import android.util.Log;

class ClientListenerImpl extends ClientListener.ClientListenerStub {
    final PvrServiceManager manager;

    ClientListenerImpl(PvrServiceManager manager){
        this.manager = manager;
    }

    public void onClientArrived() {
        Log.e("PvrServiceManager", "A new client Client is Arrived: ");
    }
}

/*
 * Handles bind results for the manager. On connect it publishes the service interface into the
 * manager's shared static field, links the manager as the death recipient, and registers the
 * client listener. It then signals readiness, either as handler message 1 or by waking threads
 * that wait on the class monitor in getInstance. On disconnect it clears the shared service and
 * instance.
 */
package com.prilevik.pvrservice;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

class ServiceConnectionImpl implements ServiceConnection {
    final PvrServiceManager manager;

    ServiceConnectionImpl(PvrServiceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.v("PvrServiceManager", "PvrServiceManager onServiceConnected");
        // The field is set before any signal is sent, so waiters woken in getInstance see it
        // non-null and leave their loop.
        PvrServiceManager.service = PvrServiceInterface.PvrServiceInterfaceStub.asInterface(service);
        Log.v("PvrServiceManager", "Service bind succeed!");
        try {
            // Once the manager is linked, binderDied clears the same static fields if the service
            // process dies.
            service.linkToDeath(this.manager, 0);

            Log.v("PvrServiceManager", "PvrServiceManager registerListener"
            );
            PvrServiceManager.service.registerClientListener(manager.clientListener);
        } catch (RemoteException e) {
            // A remote failure here is logged, and whoever waits for the connection is still told.
            Log.e("PvrServiceManager", "RemoteException when registerListener!", e);
        }
        if (PvrServiceManager.handler != null){
            PvrServiceManager.handler.sendMessage(PvrServiceManager.handler.obtainMessage(1));
        } else{
            // notifyAll needs the class monitor held, which is the same monitor getInstance waits
            // on.
            synchronized(PvrServiceManager.class){
                PvrServiceManager.class.notifyAll();
            }
        }
        if (manager.socketConnected) {
            manager.nativeConnectSocket();    //connect socket
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.v("PvrServiceManager", "PvrServiceManager onServiceDisconnected.");

        // Clearing instance makes the next getInstance build a new manager and bind again.
        if (PvrServiceManager.service != null) {
            PvrServiceManager.service = null;
            PvrServiceManager.instance = null;
        }
    }
}

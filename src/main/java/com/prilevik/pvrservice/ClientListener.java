/*
 * Receives a single no-argument "client arrived" notification from the remote service over Binder.
 * The stub attaches itself under a fixed descriptor string, answers descriptor queries with that
 * string, and sends transaction code 1 to onClientArrived, which a subclass implements.
 */
package com.prilevik.pvrservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ClientListener extends IInterface {

    void onClientArrived();

    abstract class ClientListenerStub extends Binder implements ClientListener
    {
        public ClientListenerStub()
        {
            this.attachInterface(this, "com.prilevik.pvrservice.IClientListener");
        }

        @Override
        public IBinder asBinder() { return this; }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code)
            {
                case INTERFACE_TRANSACTION:{
                    reply.writeString("com.prilevik.pvrservice.IClientListener");
                    return true;
                }
                // Code 1 is the only call. The sender must first write the same descriptor token,
                // or enforceInterface throws a SecurityException before the callback runs.
                case 1:{
                    data.enforceInterface("com.prilevik.pvrservice.IClientListener");
                    this.onClientArrived();
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Other codes fall through to Binder's default handling, which returns false
                    // for codes it does not recognise.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}

/*
 * Receives status reports from the remote service over Binder. The stub registers under its own
 * descriptor, answers descriptor queries, and unpacks transaction code 1 into onStatus, which the
 * manager's wrapper forwards to a ClientStatusListener.
 */
package com.prilevik.pvrservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ClientStatusCallback extends IInterface {

    void onStatus(int status, int[] values);

    abstract class ClientStatusCallbackStub extends Binder implements ClientStatusCallback
    {
        public ClientStatusCallbackStub()
        {
            this.attachInterface(this, "com.prilevik.pvrservice.IClientStatusCallback");
        }

        @Override
        public IBinder asBinder() { return this; }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code)
            {
                case INTERFACE_TRANSACTION:{
                    reply.writeString("com.prilevik.pvrservice.IClientStatusCallback");
                    return true;
                }
                case 1:{
                    data.enforceInterface("com.prilevik.pvrservice.IClientStatusCallback");
                    // Arguments are read in the order the sender wrote them: an int status, then
                    // an int array. createIntArray returns null when a negative length was
                    // written, so a listener can receive null values.
                    this.onStatus(data.readInt(), data.createIntArray());
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }

        }
    }
}

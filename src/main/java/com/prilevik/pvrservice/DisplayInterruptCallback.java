/*
 * Receives display interrupt times from the remote service over Binder. The stub registers under a
 * fixed descriptor, answers descriptor queries, and sends code 1 to onInterrupt, which the
 * manager's wrapper forwards to a DisplayInterruptListener.
 */
package com.prilevik.pvrservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DisplayInterruptCallback extends IInterface {

    void onInterrupt(long timeMs);

    abstract class DisplayInterruptCallbackStub extends Binder implements DisplayInterruptCallback {

        public DisplayInterruptCallbackStub()
        {
            this.attachInterface(this, "com.prilevik.pvrservice.IDisplayInterruptCallback");
        }

        @Override
        public IBinder asBinder() { return this; }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code)
            {
                case INTERFACE_TRANSACTION:{
                    reply.writeString("com.prilevik.pvrservice.IDisplayInterruptCallback");
                    return true;
                }
                case 1:{
                    data.enforceInterface("com.prilevik.pvrservice.IDisplayInterruptCallback");
                    // The payload is one long time in milliseconds; reading any other type here
                    // would misread what the sender wrote.
                    onInterrupt(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}

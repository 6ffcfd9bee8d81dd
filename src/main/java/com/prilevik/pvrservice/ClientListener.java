package com.prilevik.pvrservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface the service calls to announce that a client has arrived.
 */
public interface ClientListener extends IInterface {

    void onClientArrived();

    abstract class ClientListenerStub extends Binder implements ClientListener
    {
        public ClientListenerStub()
        {
            // The descriptor must match the one the service writes, or enforceInterface rejects
            // the call.
            this.attachInterface(this, "com.prilevik.pvrservice.IClientListener");
        }

        @Override
        public IBinder asBinder() { return this; }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int i1) throws RemoteException {
            switch (i)
            {
                case INTERFACE_TRANSACTION:{
                    // INTERFACE_TRANSACTION is answered with the descriptor so the remote side can
                    // identify this binder.
                    parcel1.writeString("com.prilevik.pvrservice.IClientListener");
                    return true;
                }
                // Code 1 is the only method. Unknown codes fall through to Binder's default
                // handling.
                case 1:{
                    parcel.enforceInterface("com.prilevik.pvrservice.IClientListener");
                    this.onClientArrived();
                    parcel1.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes return false from Binder's default handling, so the caller's
                    // transaction fails.
                    return super.onTransact(i, parcel, parcel1, i1);
            }
        }
    }
}

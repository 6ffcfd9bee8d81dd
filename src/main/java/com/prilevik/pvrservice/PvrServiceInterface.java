/*
 * Client-side Binder interface to the PVR service. asInterface turns the service's IBinder into
 * either the same-process object or a proxy. The proxy marshals each call into a parcel holding
 * the descriptor token and one listener binder, sends it synchronously with a fixed transaction
 * code, and rethrows any exception the service reports. The two callback registrations return an
 * int read from the reply.
 */
package com.prilevik.pvrservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PvrServiceInterface extends IInterface {

    void registerClientListener(ClientListener listener) throws  RemoteException;

    void unregisterClientListener(ClientListener listener)throws RemoteException;

    int registerClientStatusCallback(ClientStatusCallback callback)throws RemoteException;

    int registerDisplayInterruptCallback(DisplayInterruptCallback callback)throws RemoteException;

    abstract class PvrServiceInterfaceStub extends Binder implements PvrServiceInterface
    {
        /**
         * Returns null for a null binder. If the binder lives in this process and was attached
         * under the same descriptor, that object is used directly with no parceling; otherwise
         * every call goes through a new proxy.
         */
        public static PvrServiceInterface asInterface(IBinder ibinder)
        {
            if(ibinder == null)
            {
                return null;
            }
            IInterface ii = ibinder.queryLocalInterface("com.prilevik.pvrservice.IPvrServiceInterface");
            if(ii != null && ii instanceof PvrServiceInterface)
                return (PvrServiceInterface)ii;
            else
                return new PvrServiceInterfaceProxy(ibinder);
        }

        /**
         * Holds only the remote binder. Each call obtains two fresh parcels and recycles both in
         * finally, even when transact or readException throws.
         */
        private static class PvrServiceInterfaceProxy implements PvrServiceInterface
        {
            private IBinder remote;

            PvrServiceInterfaceProxy(IBinder r)
            {
                remote = r;
            }

            @Override
            public void registerClientListener(ClientListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try{
                    data.writeInterfaceToken("com.prilevik.pvrservice.IPvrServiceInterface");
                    // A null listener is sent as a null binder, which leaves it to the service to
                    // decide what null means.
                    data.writeStrongBinder(listener != null? listener.asBinder() : null);
                    // The codes 37 and 38 here and 1 and 2 below must match the service's
                    // dispatcher. Flag 0 makes the call block until the reply arrives.
                    remote.transact(37, data, reply, 0);
                    // Rethrows an exception that the service wrote into the reply header, before
                    // anything else is read.
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() { return remote; }

            @Override
            public void unregisterClientListener(ClientListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try{
                    data.writeInterfaceToken("com.prilevik.pvrservice.IPvrServiceInterface");
                    data.writeStrongBinder(listener != null? listener.asBinder() : null);
                    remote.transact(38, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int registerClientStatusCallback(ClientStatusCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try{
                    data.writeInterfaceToken("com.prilevik.pvrservice.IPvrServiceInterface");
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    // The result is read only after the exception header, and the manager passes
                    // it straight back to its own caller.
                    return reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int registerDisplayInterruptCallback(DisplayInterruptCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try{
                    data.writeInterfaceToken("com.prilevik.pvrservice.IPvrServiceInterface");
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

    }
}

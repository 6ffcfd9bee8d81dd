/*
 * Binder client for a remote verification call: the Proxy writes three strings and an optional
 * VerifyCallback binder, then transacts synchronously and reads back only the exception status.
 * Because verify returns nothing, any result has to arrive through the callback object, whose
 * receiving Stub is in VerifyCallback. asInterface chooses an in-process implementation or the
 * Proxy.
 */
package pvr.verify;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IVerify extends IInterface {
    public abstract void verify(String str, String str2, String str3, VerifyCallback verifyCallback) throws RemoteException;

    public abstract class Stub extends Binder implements IVerify {
        private static final String DESCRIPTOR = "com.prilevik.verify.IVerify";

        private static class Proxy implements IVerify {
            private IBinder remote;

            Proxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void verify(String devId, String appId, String cmd, VerifyCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(devId);
                    _data.writeString(appId);
                    _data.writeString(cmd);
                    // A null callback is sent as a null binder; otherwise its binder is sent so
                    // the remote side holds a reference it can call back into this process.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public static IVerify asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // This literal must stay equal to DESCRIPTOR, or local lookups stop matching what the
            // Proxy writes.
            IInterface iin = obj.queryLocalInterface("com.prilevik.verify.IVerify");
            if (iin == null || !(iin instanceof IVerify)) {
                return new Proxy(obj);
            }
            return (IVerify) iin;
        }
    }
}

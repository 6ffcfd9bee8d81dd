/*
 * Binder client for a remote service with one boolean call. asInterface returns an in-process
 * implementation when the binder has one registered, and otherwise a Proxy that packs the
 * arguments into a Parcel and sends them. PvrManagerInternal is the caller and treats a null
 * result as an unavailable service.
 */
package pvr.manager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PvrManagerService extends IInterface {
    public abstract static class Stub extends Binder implements PvrManagerService {
        private static class Proxy implements PvrManagerService {
            private IBinder remote;

            Proxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean setSystemFeatures(int featureId, String param, IBinder token) throws RemoteException {
                // The descriptor, the argument order and transaction code 1 must match what the
                // service reads; both Parcels are recycled in finally even if transact or
                // readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.prilevik.IPvrManagerService");
                    _data.writeInt(featureId);
                    _data.writeString(param);
                    _data.writeStrongBinder(token);
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    // readException rethrows a remote failure before the int is read; any non-zero
                    // int means true.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public static PvrManagerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.prilevik.IPvrManagerService");
            if (iin == null || !(iin instanceof PvrManagerService)) {
                return new Proxy(obj);
            }
            return (PvrManagerService) iin;
        }
    }

    boolean setSystemFeatures(int featureId, String param, IBinder token) throws RemoteException;
}

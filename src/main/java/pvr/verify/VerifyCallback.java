/*
 * Receives an int result over Binder: subclasses implement onResult, and onTransact unpacks
 * incoming calls into it.
 */
package pvr.verify;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface VerifyCallback extends IInterface {
    void onResult(int i);

    public static abstract class Stub extends Binder implements VerifyCallback {
        private static final String DESCRIPTOR = "com.prilevik.verify.ICallback";

        public Stub() {
            // Registering itself lets queryLocalInterface with this descriptor return the object
            // directly within its own process.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // Throws SecurityException if the sender wrote a different interface token, so
                    // senders must use exactly this descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    onResult(data.readInt());
                    reply.writeNoException();
                    return true;
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}

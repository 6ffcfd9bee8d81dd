/*
 * Registering on 37 calls straight back into the listener inside the same transaction. pushStatus
 * and pushInterrupt need their callback registered first, since call transacts on the stored
 * binder. Replies to 1 and 2 carry 0 after the exception header.
 */
package host;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the PVR service com.prilevik.pvrservice/.PvrService: 37 registers the client
 * listener and tells it a client arrived, 38 unregisters it, 1 and 2 register the status and
 * display-interrupt callbacks. It pushes statuses and interrupts to them over their binders.
 */
public class PvrServiceStandIn extends Binder {
    private static final String DESCRIPTOR = "com.prilevik.pvrservice.IPvrServiceInterface";
    public IBinder clientListener;
    public IBinder statusCallback;
    public IBinder interruptCallback;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 37:
                data.enforceInterface(DESCRIPTOR);
                clientListener = data.readStrongBinder();
                reply.writeNoException();
                call(clientListener, "com.prilevik.pvrservice.IClientListener", null);
                return true;
            case 38:
                data.enforceInterface(DESCRIPTOR);
                if (data.readStrongBinder() == clientListener) {
                    clientListener = null;
                }
                reply.writeNoException();
                return true;
            case 1:
                data.enforceInterface(DESCRIPTOR);
                statusCallback = data.readStrongBinder();
                reply.writeNoException();
                reply.writeInt(0);
                return true;
            case 2:
                data.enforceInterface(DESCRIPTOR);
                interruptCallback = data.readStrongBinder();
                reply.writeNoException();
                reply.writeInt(0);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    public void pushStatus(int status, int[] values) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInt(status);
        data.writeIntArray(values);
        call(statusCallback, "com.prilevik.pvrservice.IClientStatusCallback", data);
    }

    public void pushInterrupt(long timeMs) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeLong(timeMs);
        call(interruptCallback, "com.prilevik.pvrservice.IDisplayInterruptCallback", data);
    }

    /** Sends transaction 1 with the descriptor and the arguments in args, if any. */
    private static void call(IBinder target, String descriptor, Parcel args) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(descriptor);
            if (args != null) {
                data.appendFrom(args, 0, args.dataSize());
                args.recycle();
            }
            target.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}

package host;

import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the licence verify service (com.prilevik.verify, IVerify transaction 2). Like a
 * licence server that cannot be reached, it always refuses: the callback gets REFUSED, never 0.
 */
public class VerifyStandIn extends Binder {
    public static final int REFUSED = -1;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 2) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface("com.prilevik.verify.IVerify");
        data.readString();
        data.readString();
        data.readString();
        IBinder callback = data.readStrongBinder();
        reply.writeNoException();
        // The answer comes later, as from a remote service.
        new Handler(Looper.getMainLooper()).post(() -> answer(callback));
        return true;
    }

    private static void answer(IBinder callback) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.prilevik.verify.ICallback");
            data.writeInt(REFUSED);
            callback.transact(1, data, reply, 0);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}

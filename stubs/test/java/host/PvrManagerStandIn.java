package host;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the headset's "pvr_manager" system service (descriptor
 * com.prilevik.IPvrManagerService, transaction 1: feature, parameter, token). Feature 100 takes
 * "property,value" and writes that property; the other features take "value,window" and are kept
 * per window.
 */
public class PvrManagerStandIn extends Binder {
    /** Window title -> feature -> last value. */
    public final Map<String, Map<Integer, String>> windows = new HashMap<>();

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface("com.prilevik.IPvrManagerService");
        int feature = data.readInt();
        String param = data.readString();
        data.readStrongBinder();
        int comma = param.indexOf(',');
        boolean ok = comma > 0;
        if (ok && feature == 100) {
            Props.set(param.substring(0, comma), param.substring(comma + 1));
        } else if (ok) {
            windows.computeIfAbsent(param.substring(comma + 1), w -> new HashMap<>())
                    .put(feature, param.substring(0, comma));
        }
        reply.writeNoException();
        reply.writeInt(ok ? 1 : 0);
        return true;
    }
}

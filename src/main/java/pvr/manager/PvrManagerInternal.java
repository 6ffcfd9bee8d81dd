/*
 * Looks up the system service registered as "pvr_manager", wraps it through
 * PvrManagerService.Stub.asInterface, and keeps one instance per process that forwards
 * setSystemFeatures with a fixed Binder token. getInstance fills the static binder before the
 * constructor reads it, so construction only happens through getInstance.
 */
package pvr.manager;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

public class PvrManagerInternal {
    private static IBinder binder = null;
    private static PvrManagerInternal pm = null;
    private Context context;
    /**
     * Created once per instance and sent with every call, so the service receives the same object
     * from this process each time.
     */
    private final Binder token;
    private final PvrManagerService service;

    private PvrManagerInternal(Context context) {
        this.token = new Binder();
        this.context = context;
        this.service = PvrManagerService.Stub.asInterface(binder);
        String tag = "PvrManagerInternal";
        String logInfo;
        if (this.service == null) {
            logInfo = "Could not instantiate PvrManagerService when construct " + tag + ".";
            Log.e(tag, logInfo);
            return;
        }
        logInfo = tag;
        Log.i(logInfo, logInfo);
    }

    public static synchronized PvrManagerInternal getInstance(Context context) {
        if (binder == null) {
            binder = ServiceManager.getService("pvr_manager");
        }
        // Built only once; its service is fixed from whatever binder the lookup had returned at
        // that moment.
        if (pm == null) {
            pm = new PvrManagerInternal(context);
        }
        return pm;
    }

    public boolean setSystemFeatures(int featureId, String param) {
        PvrManagerService pvrManagerService = this.service;
        String tag = "PvrManagerInternal";
        String logInfo;
        // A null service from a failed lookup and a RemoteException both end in a logged false.
        if (pvrManagerService != null) {
            try {
                return pvrManagerService.setSystemFeatures(featureId, param, this.token);
            } catch (RemoteException e) {
                logInfo = "Exception occured when setSystemFeatures : " + e.toString();
            }
        } else {
            logInfo = "PvrManagerService dont instantiate properly,please check it.";
        }
        Log.e(tag, logInfo);
        return false;
    }
}

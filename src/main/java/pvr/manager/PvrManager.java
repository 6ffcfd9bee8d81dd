/*
 * Process-wide singleton that forwards setSystemFeatures to the shared PvrManagerInternal and
 * turns every failure into a logged false.
 */
package pvr.manager;

import android.content.Context;
import android.util.Log;

public class PvrManager {
    private static PvrManagerInternal internal;
    private static PvrManager mPvrManager;

    private PvrManager() {
    }

    /**
     * Only the first call's context is used; later calls return the same instance and internal
     * object.
     */
    public static synchronized PvrManager getInstance(Context context) {
        if (internal == null) {
            internal = PvrManagerInternal.getInstance(context);
        }
        if (mPvrManager == null) {
            mPvrManager = new PvrManager();
        }
        return mPvrManager;
    }

    /**
     * Passes the internal result through, but returns false with an error log when the internal
     * object is null or its call throws.
     */
    public boolean setSystemFeatures(int featureId, String param) {
        PvrManagerInternal pvrManagerInternal = internal;
        String tag = "PvrManager";
        String logInfo;
        if (pvrManagerInternal != null) {
            try {
                return pvrManagerInternal.setSystemFeatures(featureId, param);
            } catch (Exception e) {
                logInfo = "Exception occured when setSystemFeatures : " + e.toString();
            }
        } else {
            logInfo = "setSystemFeatures could not get pvrManagerInternal.";
        }
        Log.e(tag, logInfo);
        return false;
    }
}

/*
 * Short-lived relay activity. It finishes as soon as it is created or receives a new intent, then
 * posts a runnable to the main thread that passes the result to ListenerHolder.listener. When the
 * activity's default display is neither the internal display nor the PVR shell display, that
 * runnable also starts this package's first launcher activity through AppUtils.
 */
package com.cyvarel.loginpaysdk.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;

import app.launch.AppUtils;
import app.launch.DisplayUtils;

import java.util.List;

public class TransferStationActivity extends Activity {
    public static final String TAG = "TransferStationActivity";
    /**
     * Bound to the main Looper, so the posted result runs after the current lifecycle callback
     * returns.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private int currentDisplayId;

    /**
     * Lists the activities in packageName that handle MAIN/LAUNCHER; the result may be empty.
     */
    public static List<ResolveInfo> queryLauncherActivities(Context context, String packageName, int flags) {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setPackage(packageName);
        return context.getPackageManager().queryIntentActivities(intent, flags);
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate: --");
        // finish() is requested before the result is posted; the runnable still reads this
        // activity's intent and window afterwards.
        finish();
        mainHandler.post(new ResultRunnable(this));
    }

    @Override // android.app.Activity
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        finish();
        mainHandler.post(new NewIntentRunnable(this, intent));
    }

    final boolean needsRelaunch() {
        // Reads the default display id and caches it in currentDisplayId each time this is called.
        int displayId = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getDisplayId();
        this.currentDisplayId = displayId;
        Log.i(TAG, "当前屏幕ID：" + this.currentDisplayId);
        int mainID= DisplayUtils.findInternalDisplayId(this);
        int shellID = DisplayUtils.findPvrShellDisplayId(this);
        Log.i(TAG, String.format("currId = %d,mainID = %d,shellID = %d", this.currentDisplayId,mainID,shellID));
        // Returns true only when the current display matches neither id. For example, current 2,
        // main 0 and shell 1 give true.
        return !(mainID==displayId || shellID==displayId);
    }

    final void startLauncher() {
        List<ResolveInfo> launchers = queryLauncherActivities(this,getPackageName(),PackageManager.GET_META_DATA);
        // An empty or null list starts nothing; otherwise only the first match is used.
        if (launchers != null && launchers.size()>0) {
           ResolveInfo resolveInfo = launchers.get(0);
           String packageName = resolveInfo.activityInfo.packageName;
           String className = resolveInfo.activityInfo.name;
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.setClassName(packageName,className);
            AppUtils.startActivity(this,intent);
        }
    }
}

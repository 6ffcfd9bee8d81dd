/*
 * Tracks whether the boundary (see-through) feature is enabled globally and for this app, and uses
 * that to decide when to start boundary setup and whether to consume key events while a boundary
 * dialog is active. The constructor reads both statuses and the dialog scale values once.
 * tryStartBoundary re-reads the global status on each call, while appBoundaryStatus keeps its
 * constructor value. Starting setup calls restartDof and stopDof through SysActivityUtils and then
 * posts a message to the ShellMessageHandler built in the constructor, so that handler must exist
 * before either start method runs.
 */
package com.brilerel.vrlib;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;

import system.brightness.SysActivityUtils;

public class BoundaryManager {

    private static final String TAG = "VRBoundary";

    /**
     * True when a boundary path is set or high-performance mode is on. Key handling only
     * intercepts keys while this is true, and tryStartBoundary refreshes it.
     */
    public boolean stSettingExist = false;

    /**
     * -1 means undetermined and 0 means disabled. The constructor only ever sets 0, so the value
     * stays -1 unless a see-through value is 0. tryStartBoundary overwrites it with the AND of
     * both values.
     */
    private int globalBoundaryStatus = -1;
    private int appBoundaryStatus = -1;

    public Handler handler = null;

    public DisplayMetrics displayMetrics = null;

    /**
     * Static, so the most recently constructed BoundaryManager sets it for every instance.
     */
    public static Context context;

    /**
     * Scale values for the boundary dialog. The constructor overwrites them from the config
     * section of the resource table.
     */
    public static float dialogDpi = 2.0f;
    public static float dialogSdpi = 2.0f;

    public BoundaryManager(Context c) {
        BoundaryManager.context = c;
        handler = new ShellMessageHandler(this);

        // A 0 from either source marks the feature off globally. Otherwise the status stays -1,
        // which both start checks treat as not disabled.
        if (0 == VrDataUtils.getSeeThroughEnabled() || 0 == VrDataUtils.getSeeThroughEnableProp()) {
            globalBoundaryStatus = 0;
        }
        appBoundaryStatus = VrDataUtils.getEnableBoundary(context);

        stSettingExist = (VrDataUtils.isBoundaryPathSet() || VrConfigUtils.isHighPerformanceMode());
        Log.d(TAG, "mSTSettingExist = " + stSettingExist);
        Log.d(TAG, "globalBoundaryStatus = " + globalBoundaryStatus);
        Log.d(TAG, "appBoundaryStatus = " + appBoundaryStatus);
        Log.d(TAG, "globalBoundaryStatusToC = " + VrDataUtils.getSeeThroughEnableProp());
        Log.d(TAG, "globalBoundaryStatusToB = " + VrDataUtils.getSeeThroughEnabled());

        // getFloat returns 0 when the table is not loaded, the key is absent or the value is 0, so
        // 0 is treated as unset and 2.562 is used.
        dialogDpi = ResUtils.getFloat("config.boundary_dialog.dpi", 4);
        if (dialogDpi == 0.0f) dialogDpi = 2.562f;

        dialogSdpi = ResUtils.getFloat("config.boundary_dialog.sdpi", 4);
        if (dialogSdpi == 0.0f) dialogSdpi = 2.562f;
    }

    /**
     * Only acts when the app-level setting read at construction is 0.
     */
    public void disableBoundary() {
        if (appBoundaryStatus == 0) {
            PicovrSDK.disableBoundarySystem();
        }
    }

    /**
     * Once neither status is 0, both DoF calls always run. With forcestart true, message 4 is
     * posted after 500 ms if the dialog state is 0 or more. With forcestart false, message 3 is
     * posted after 500 ms only if restartDof or stopDof returned true.
     */
    public void startBoundarySetting(boolean forcestart) {
        int dialogShow = PicovrSDK.queryDialogState();
        Log.d(TAG, "startBoundarySetting dialogShow = " + dialogShow + ", forcestart=" + forcestart);
        if (globalBoundaryStatus == 0 || appBoundaryStatus == 0)
            return;
        boolean head6dofReset = SysActivityUtils.restartDof(context);
        boolean service6dofStopped = SysActivityUtils.stopDof(context);
        Log.d(TAG, "startBoundarySetting isHead6dofReset = " + head6dofReset + ", service6dofStopped = " + service6dofStopped + ".");
        if (forcestart) {
            if (dialogShow >= 0) {
                Log.d(TAG, "startBoundarySetting sendMessageDelayed 4");
                handler.sendEmptyMessageDelayed(4, 500);
            }
        } else {
            if (head6dofReset || service6dofStopped) {
                Log.d(TAG, "startBoundarySetting sendMessageDelayed 3");
                handler.sendEmptyMessageDelayed(3, 500);
            }
        }
    }

    /**
     * Returns true, consuming the key, whenever setup exists and the dialog state is non-negative.
     * Otherwise it returns false so the caller handles the key.
     */
    public boolean handleKeyDownEvent(int keyCode, KeyEvent event) {
        int dialogShow = PicovrSDK.queryDialogState();
        if (stSettingExist && dialogShow >= 0) {
            Log.d(TAG, "handleKeyDownEvent return");
            return true;
        }
        return false;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * While the dialog is active, Back is consumed without opening settings if bit 0x8 of config
     * 65 is set. Otherwise Back and Button A open the see-through settings with an extra type
     * mapped from the key code, and every other key is consumed and ignored. Example: a config
     * value of 0x0C has bit 0x8 set, so Back returns true at once.
     */
    public boolean handleKeyUpEvent(int keyCode, KeyEvent event) {
        int dialogShow = PicovrSDK.queryDialogState();
        Log.i(TAG, "handleKeyUpEvent KeyCode = " + event.getKeyCode() + " dialogShow = " + dialogShow);
        if (stSettingExist && dialogShow >= 0) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if ((PicovrSDK.queryIntConfig(65) & 0x8) == 0x8) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_BUTTON_A:
                    break;
                default:
                    return true;
            }
            int extraType = PicovrSDK.getBoundaryExtraType(keyCode);
            VrDataUtils.openSeeThroughSettingWithType(context, extraType);
            return true;
        }
        return false;
    }

    /**
     * Unlike the constructor, this derives the global status as the bitwise AND of both values: 1
     * and 1 gives 1, while 1 and 0 gives 0 and returns false. Message 3 is posted immediately
     * rather than delayed, and the method returns true only when it posted.
     */
    public boolean tryStartBoundary() {
        stSettingExist = (VrDataUtils.isBoundaryPathSet() || VrConfigUtils.isHighPerformanceMode());
        globalBoundaryStatus = VrDataUtils.getSeeThroughEnabled() & VrDataUtils.getSeeThroughEnableProp();

        if (globalBoundaryStatus == 0 || appBoundaryStatus == 0)
            return false;

        stSettingExist = (VrDataUtils.isBoundaryPathSet() || VrConfigUtils.isHighPerformanceMode());
        boolean head6dofReset = SysActivityUtils.restartDof(context);
        boolean service6dofStopped = SysActivityUtils.stopDof(context);
        Log.d(TAG, "head6dofReset = " + head6dofReset + "service6dofStopped = " + service6dofStopped);
        if (head6dofReset || service6dofStopped) {
            handler.sendEmptyMessage(3);
            return true;
        }
        return false;
    }
}

/*
 * Bridges a PvrServiceManager and the hosting Unity activity. The constructor stores the context
 * in a static field, records whether the service package is installed, and registers an
 * HMD-disconnect receiver when the context is a UnityPlayerNativeActivityPico. It obtains the
 * service manager only when the service is installed or VrConfigUtils.isRefreshMode2() holds.
 * Service status callbacks are turned into messages for ClientHandler, and display-button events
 * are filtered, queued as message 1000, and then mapped to volume changes, synthetic key events,
 * tracking resets or launcher starts. TopActivityChecker is a separate polling thread that parks
 * on a caller-supplied lock between checks.
 */
package com.brilerel.vrlib;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;

import com.prilevik.pvrservice.ClientStatusListener;
import com.prilevik.pvrservice.DisplayInterruptListener;
import com.prilevik.pvrservice.PvrServiceManager;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivityPico;

import java.util.List;

public class PvrClient implements ClientStatusListener, DisplayInterruptListener {
    /**
     * Created and registered only for Pico activities, so release() must repeat the same test
     * before unregistering it.
     */
    private HmdDisconnectReceiver hmdReceiver = null;

    public static boolean isPvrServiceInstalled = false;
    /**
     * Static, so the last PvrClient constructed replaces the manager for every instance; it stays
     * null when neither the service nor refresh mode 2 is present.
     */
    public static PvrServiceManager serviceManager = null;
    /**
     * Each pass looks at the foreground task. When the system permission dialog is on top, it
     * starts the toast activity. It then waits on the shared lock until another thread calls
     * notify. To end the thread, call setStopped(true) and then notify the lock, because the stop
     * flag is only checked after a wakeup.
     */
    public static class TopActivityChecker extends Thread {
        private boolean stopped = false;
        private ComponentName topActivity = null;
        private Object lock = null;
        /**
         * When false, the loop skips the wait and polls again at once; seeing the permission
         * activity sets it back to true.
         */
        private boolean checkEnabled = true;
        Context context = null;

        /**
         * The context must be an Activity, because it is cast to one for startToastActivity.
         */
        public TopActivityChecker(Context c, Object o) {
            context = c;
            lock = o;
        }

        public void setStopped(boolean b) {
            stopped = b;
        }

        public void setCheckEnabled(boolean b) {
            checkEnabled = b;
        }

        @Override
        public void run() {
            String result = "CheckThread exit";
            // The loop runs only when presentation is not bypassed and an HMD display exists;
            // otherwise the thread logs and exits at once.
            if (UnityPlayerNativeActivityPico.bypass_presentation != 1 && VrDataUtils.hasHmdDisplay(context)) {
                while (!stopped) {
                    topActivity = getTopActivity(context);
                    // getTopActivity returns null when the task query fails, so that pass skips
                    // the permission check.
                    if (topActivity != null)
                        if (topActivity.getClassName().equals(permissionActivityName)) {
                            if (UnityPlayerNativeActivityPico.activitypico != null)
                                UnityPlayerNativeActivityPico.activitypico.runOnUiThread(new DelayedSetupTask(this));
                            UnityPlayerNativeActivityPico.startToastActivity((Activity) context, null, null, null, null);
                            Log.d(TAG, "go to toast");
                            checkEnabled = true;
                        }

                    if (checkEnabled == false)
                        continue;
                    synchronized (lock) {
                        try {
                            Log.d(TAG, "wait start");
                            // The lock must be held to call wait; an interrupt only logs and falls
                            // through to the stop check, so the loop keeps going unless stopped is
                            // set.
                            lock.wait();
                            Log.d(TAG, "wait end");
                        } catch (InterruptedException e) {
                            e.toString();
                        }
                    }
                    if (stopped) {
                        Log.d(TAG, "go to quit");
                        result = "CheckThread exit";
                        break;
                    }
                }
            } else {
                result = "mirroring or not lg return";
            }
            Log.d(TAG, result);
        }
    }

    public static native void resetTrackingForHmd(int serial);

    public native void initNative();
    public native void displayInterrupt(long timestamp);
    public native void updateDisplayInfo();

    /**
     * Shared by every instance and by the nested receiver and handler classes; each constructor
     * call replaces it.
     */
    static Context context = null;

    private static String permissionActivityName = "com.android.packageinstaller.permission.ui.GrantPermissionsActivity";

    public static class DisplayEvent {
        public final int type;
        public final int action;
        public final int code;

        public DisplayEvent(int type, int action, int code) {
            this.type = type;
            this.action = action;
            this.code = code;
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * constructed PvrClient. That thread must therefore have a Looper.
     */
    class ClientHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Registers both service callbacks, then asks native code to refresh display info.
                // The registration calls return 0 when there is no service manager.
                case 1:
                    Log.d(TAG, "setDisplayInterruptCallback ret = " + registerDisplayInterrupt());
                    Log.d(TAG, "setClientStatusCallback ret = " + registerClientStatus());
                    updateDisplayInfo();
                    break;
                // Disconnects are relayed as a broadcast, which HmdDisconnectReceiver turns into
                // finishing the activity.
                case 4:
                    if (context != null && context instanceof UnityPlayerNativeActivityPico) {
                        Log.d(TAG, "HMD_DISCONNECTED");
                        Intent intent = new Intent("pvr.action.intent.hmd.disconnected");
                        context.sendBroadcast(intent);
                    }
                    break;
                case 11:
                    if (context != null && HomeKeyReceiver.unityObjectName != null && !HomeKeyReceiver.unityObjectName.equals("")) {
                        Log.d(TAG, "notify the orientation reseted");
                        UnityPlayer.UnitySendMessage(HomeKeyReceiver.unityObjectName, "onHmdOrientationReseted", "");
                    }
                    break;
                // Display events are handled here, on the handler thread, rather than on the
                // service callback thread that called onStatus.
                case 1000:
                    DisplayEvent data = (DisplayEvent)msg.obj;
                    handleDisplayEvent(data);
                    break;
            }
        }
    }

    ClientHandler eventHandler = null;
    /**
     * Assumes context is an Activity; any other context makes the cast throw.
     */
    private boolean isNotPicoActivity() {
        return !(((Activity) context) instanceof UnityPlayerNativeActivityPico);
    }


    public PvrClient(Context ctx) {
        context = ctx;
        // Checked once per construction; the result is kept in a static field that every instance
        // shares.
        isPvrServiceInstalled = isPackageInstalled(context, "com.prilevik.pvrservice");
        if (!isNotPicoActivity()) {
            hmdReceiver = new HmdDisconnectReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("pvr.action.intent.hmd.disconnected");
            context.registerReceiver(hmdReceiver, intentFilter);
        }

        eventHandler = new ClientHandler();
        // When this is skipped, serviceManager keeps whatever value an earlier instance left in
        // it.
        if (isPvrServiceInstalled || VrConfigUtils.isRefreshMode2())
            serviceManager = PvrServiceManager.getInstance(ctx, eventHandler);
    }

    public class HmdDisconnectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            Log.d(TAG, "onReceive = " + intent.getAction());
            // Only finishes the activity when the shared context is a Pico activity, matching the
            // case in which the receiver was registered.
            if (intent.getAction().equals("pvr.action.intent.hmd.disconnected")) {
                if (context != null && context instanceof UnityPlayerNativeActivityPico) {
                    ((Activity) context).finish();
                }
            }
        }
    }

    private static final String TAG = "PvrClient";

    @SuppressWarnings("deprecation")
    public static ComponentName getTopActivity(Context context) {
        ComponentName topActivity = null;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            // Asks for one task only; a SecurityException, or an empty list throwing on get(0), is
            // caught, and null is returned.
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
            topActivity = runningTaskInfos.get(0).topActivity;
        } catch (Exception ex) {
            Log.d(TAG, "CheckThread " + ex.toString());
        }

        return topActivity;
    }


    public static boolean isPackageInstalled(Context context, String packageName) {
        // Null or empty names return false without querying the PackageManager.
        if (packageName == null || packageName.isEmpty())
            return false;
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0 );
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            Log.d(TAG, e.toString());
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    public void release()
    {
        Log.d(TAG, "PvrClient destroyed!");
        try {
            // Same test as the constructor, so the receiver is unregistered only if it was
            // registered; any exception, including one from the service release, is logged and
            // swallowed.
            if (!isNotPicoActivity()) {
                Log.d(TAG, "PvrClient destroyed mReceiver!");
                context.unregisterReceiver(hmdReceiver);
            }
            if (serviceManager != null) {
                serviceManager.release();
            }
        } catch (Exception ex) {
            Log.d(TAG, ex.toString());
        }
    }


    @Override
    public void onStatus(int statusType, int[] data) {
        Log.d(TAG, "args0 = " + statusType);
        switch (statusType) {
            case 4:
                eventHandler.sendEmptyMessage(4);
                break;
            case 11:
                eventHandler.sendEmptyMessage(11);
                break;
            case 13:
                // Status 13 only logs the first value; data must hold at least one element.
                int status = data[0];
                Log.d(TAG, "psensor status callback: " + status);
                break;
            case 12:
                // Status 12 expects data to hold at least three values: type, action, code.
                Log.d(TAG, "arg1[0] = " + data[0] + "arg1[1] = " + data[1]);
                sendDisplayEvent(data[0], data[1], data[2]);
                break;
            default:
                break;
        }
    }

    /**
     * The timestamp goes straight to native code on the caller's thread, with no hop through the
     * handler.
     */
    @Override
    public void onInterrupt(long nanoTime) {
        displayInterrupt(nanoTime);
    }

    public int registerDisplayInterrupt() {
        if (serviceManager == null)
            return 0;
        return serviceManager.setDisplayInterruptCallback(this);
    }

    public int registerClientStatus() {
        if (serviceManager == null)
            return 0;
        return serviceManager.setClientStatusCallback(this);
    }

    /**
     * Posted with a 400 ms delay on a home-key release when presentation is bypassed; it is kept
     * as one field so that removeCallbacks can cancel a pending post.
     */
    public Runnable startUvrRunnable = new LaunchMirrorTask(this);
    /**
     * Set when a long home press resets tracking, so the matching release does not also start the
     * launcher.
     */
    public boolean trackingReset = false;
    public void sendDisplayEvent(int type, int action, int code) {
        // Non-Pico activities get only type 2 (confirm) events. Pico activities get every type,
        // but only in high-FPS mode. Everything else is dropped before it reaches the handler.
        if ((isNotPicoActivity() && type == 2)
                || (!isNotPicoActivity() && VrConfigUtils.isHighFpsMode())) {
            Message msg = Message.obtain();
            msg.what = 1000;
            msg.obj = new DisplayEvent(type, action, code);
            eventHandler.sendMessage(msg);
        }
    }

    // type 0: home key, 1: back key, 2: confirm key, 3/4: volume up/down
    public void handleDisplayEvent(DisplayEvent event) {
        int type = event.type;
        int action = event.action;
        int code = event.code;
        switch (type) {
            case 3:
            case 4:
                // Only codes divisible by 3 with action 1 change the volume. For example, codes 0,
                // 3 and 6 each adjust it one step, while 1, 2, 4 and 5 are ignored.
                if (code % 3 == 0 && action == 1) {
                    AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    am.adjustStreamVolume(AudioManager.STREAM_MUSIC, (type == 3 ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER), AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                }
                break;
            case 2:
            case 1:
                if(type == 2) {
                    int keyCode = KeyEvent.KEYCODE_DPAD_CENTER;
                    if (isNotPicoActivity())
                        keyCode = KeyEvent.KEYCODE_BUTTON_A;
                    // (action + 1) % 2 flips the service's action into KeyEvent's: action 1
                    // becomes 0 (ACTION_DOWN), and action 0 becomes 1 (ACTION_UP).
                    KeyEvent event1 = new KeyEvent((action + 1) % 2, keyCode);
                    ((Activity) context).runOnUiThread(new KeyDispatchTask(this, event1));
                }
                else {
                    KeyEvent event1 = new KeyEvent((action + 1) % 2, KeyEvent.KEYCODE_BACK);
                    ((Activity) context).runOnUiThread(new KeyDispatchTask(this, event1));
                }
                break;
            case 0:
                // A press whose code reaches 10 resets tracking once per hold. For example, codes
                // 10, 11 and 12 in one hold call resetTrackingForHmd(1) a single time.
                if (action == 1 && code >= 10) {
                    if (!trackingReset) {
                        resetTrackingForHmd(1);
                        trackingReset = true;
                    }
                }
                // On release, a short press, with no reset during the hold, starts the launcher
                // path; a long press only clears trackingReset.
                if(action == 0) {
                    if (trackingReset == false) {
                        // When the host is this package, release does nothing further.
                        if (context.getPackageName().equals("com.lguplus.vr5gPicoHybrid")) {
                            Log.d(TAG, "current is vr launcher,return");
                            return;
                        }
                        if (UnityPlayerNativeActivityPico.bypass_presentation == 1) {
                            Intent intent = new Intent();
                            intent.setAction("com.picovr.picovrlib.hummingbird.HummingBirdAIDLService");
                            intent.setPackage("com.picovr.hummingbirdsvc");
                            intent.putExtra("startBlackScreen", true);
                            context.startService(intent);
                            Log.d(TAG, "post startUVR");

                            // Removing first leaves only one pending start, so rapid presses
                            // restart the 400 ms delay rather than queuing several starts.
                            eventHandler.removeCallbacks(startUvrRunnable);
                            eventHandler.postDelayed(startUvrRunnable, 400);
                        } else {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.MAIN");
                            intent.addCategory("android.intent.category.LAUNCHER");
                            intent.setClassName("com.cyvarel.vrlauncher", "com.picovr.launcherlib.MainActivity");
                            // A new task, since context may not be an Activity task root.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                            try {
                                Log.d(TAG, "start launcher");
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    else {
                        trackingReset = false;
                    }
                }
                break;
        }
    }

    /**
     * Returns the id of the first display that VrDataUtils classifies as type 1, or 0 when no
     * display matches.
     */
    public int getMainDisplayId() {
        DisplayManager displayManager = (DisplayManager)context.getSystemService(Context.DISPLAY_SERVICE);
        Display[] displays = displayManager.getDisplays();
        int displayId = 0;
        for(Display display : displays) {
            if(VrDataUtils.getDisplayType(display) == 1) {
                displayId = display.getDisplayId();
                break;
            }
        }
        Log.d(TAG, "main display id is " + displayId);
        return displayId;
    }
}

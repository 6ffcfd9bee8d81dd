/*
 * Watches ACTION_CLOSE_SYSTEM_DIALOGS broadcasts and branches on their "reason" extra. A
 * "recenter" reason is forwarded to Unity as a setLongHomeKey message to the object named by
 * unityObjectName. The "globalactions" and "homekey" reasons are only logged.
 */
package com.brilerel.vrlib;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class HomeKeyReceiver extends BroadcastReceiver {

    static HomeKeyReceiver instance = new HomeKeyReceiver();
    static Activity activity = null;
    static boolean active = false;

    /**
     * PvrClient reads this same field and skips its own Unity notification while it is null or
     * empty.
     */
    public static String unityObjectName = "";

    public HomeKeyReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read before the action check; a missing extra leaves reason null, which the null test
        // below turns into a no-op. Reasons match case-insensitively.
        String reason = intent.getStringExtra("reason");
        if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            if (null != reason) {
                if (reason.equalsIgnoreCase("recenter")) {
                    Log.i("HomeKeyReceiver", "home key");
                    UnityPlayer.UnitySendMessage(unityObjectName, "setLongHomeKey", "");
                }
                else if (reason.equalsIgnoreCase("globalactions")) {
                    Log.i("HomeKeyReceiver", "power key");
                }
                else if (reason.equalsIgnoreCase("homekey")) {
                    Log.i("HomeKeyReceiver", "long home key");
                }
            }
        }
    }

}

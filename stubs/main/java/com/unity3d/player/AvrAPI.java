package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the vendor's VR runtime API: it keeps what was asked of it.
 */
public class AvrAPI {
    public static int atwMode = -1;
    public static boolean vrMode = false;

    public static void initAtw(Activity activity, int mode) {
        atwMode = mode;
    }

    public static void setVrMode(Activity activity, boolean enable) {
        vrMode = enable;
    }
}

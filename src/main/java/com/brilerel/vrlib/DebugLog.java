/*
 * Controls informational logging with an SDK config value: the first log call reads the level and
 * later calls reuse it. Messages reach Log.i only while that level is above 1.
 */
package com.brilerel.vrlib;

import android.util.Log;

public class DebugLog {
    public static int logLevel;
    static boolean initialized;

    public static void initLogLevel() {
        logLevel = PicovrSDK.queryIntConfig(27);
        initialized = true;
    }


    public static void log(String tag, String msg) {
        if (!initialized) {
            initLogLevel();
        }
        if (logLevel > 1) {
            Log.i(tag, msg);
        }
    }
}

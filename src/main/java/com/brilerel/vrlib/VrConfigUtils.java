/*
 * Static wrappers that read numeric runtime settings from PicovrSDK and compare them with fixed
 * values to answer yes-or-no questions, plus a save, reset and restore cycle for the CPU and GPU
 * levels. saveLevels must run before restoreLevels; otherwise both saved fields still hold their
 * default 0, and restore sets both levels to 0.
 */
package com.brilerel.vrlib;

import android.util.Log;

public class VrConfigUtils {
    private static int savedCpuLevel;
    private static int savedGpuLevel;

    public static int getCpuLevelConfig() {
        return PicovrSDK.queryIntConfig(23);
    }

    /**
     * An unset value reads as -1, so any other value, including 0, counts as set.
     */
    public static boolean isCpuLevelConfigSet() {
        return PicovrSDK.queryIntConfig(23) != -1;
    }

    public static int getGpuLevelConfig() {
        return PicovrSDK.queryIntConfig(7);
    }

    public static int getMemoryLevelConfig() {
        return PicovrSDK.queryIntConfig(9);
    }

    public static boolean isHighPerformanceMode() {
        // Reads setting 26 twice; the result is true when either read returns 4 or 5.
        if (PicovrSDK.getIntConfig(26) == 4 || PicovrSDK.getIntConfig(26) == 5) {
            return true;
        }
        return false;
    }

    public static boolean isAutoThrottleEnabled() {
        return PicovrSDK.getIntConfig(61) == 1;
    }

    public static boolean isRenderAheadEnabled() {
        return PicovrSDK.queryIntConfig(46) == 1;
    }

    public static boolean isRefreshMode2() {
        return PicovrSDK.getIntConfig(49) == 2;
    }

    public static boolean isSpatialAudioOff(){
        return PicovrSDK.queryIntConfig(44) == 0;
    }

    public static boolean isHighFpsMode() {
        // True when either check holds, so a 300 from setting 16 is enough even if setting 43 is
        // not 1.
        return PicovrSDK.getIntConfig(43) == 1 || PicovrSDK.getIntConfig(16) == 300;
    }

    public static boolean isDefaultPerformance() {
        return PicovrSDK.getIntConfig(16) == 0;
    }

    public static boolean isAsyncTimewarpEnabled() {
        return PicovrSDK.queryIntConfig(40) == 1;
    }

    public static boolean isVsyncEnabled() {
        return PicovrSDK.queryIntConfig(33) == 1;
    }

    public static void resetLevels() {
        Log.d("VRConfigUtils", "reset level");
        PicovrSDK.setCpuLevel(0);
        PicovrSDK.setGpuLevel(0);
    }

    public static void restoreLevels() {
        // The two numbers are joined without a separator, so levels 2 and 3 are logged as "23".
        Log.d("VRConfigUtils", "restore level" + savedCpuLevel +  savedGpuLevel);
        PicovrSDK.setGpuLevel(savedGpuLevel);
        PicovrSDK.setCpuLevel(savedCpuLevel);
    }

    public static void saveLevels() {
        savedCpuLevel = PicovrSDK.getCpuLevel();
        savedGpuLevel = PicovrSDK.getGpuLevel();
        Log.d("VRConfigUtils", "save level " + savedCpuLevel + savedGpuLevel);
    }

}

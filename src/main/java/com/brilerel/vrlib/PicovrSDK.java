/*
 * Java front for the Pvr_UnitySDK native library. The static block loads the library when the
 * class is first initialized, so the native methods are bound before any call reaches them. The
 * four non-native methods only delegate to getDialogState, getIntConfig, pauseUnity and
 * setCpuLevel.
 */
package com.brilerel.vrlib;

public class PicovrSDK {

    static {
        // Runs once per class load; if the library cannot be loaded, class initialization fails
        // and no method here can be called.
        System.loadLibrary("Pvr_UnitySDK");
    }

    /**
     * Nothing in this class writes the flag, so setting and reading it is left to callers.
     */
    public static boolean initialized = false;

    public static int queryDialogState() {
        return getDialogState();
    }

    /**
     * The type value passes through unchanged; its meaning is decided by the native side.
     */
    public static int queryIntConfig(int type) {
        return getIntConfig(type);
    }

    public static void pauseUnityPlayer() {
        pauseUnity();
    }

    public static void applyCpuLevel(int level) {
        setCpuLevel(level);
    }

    public native static void isPhoneHmdType(boolean flag);

    public native static void nativeInitPortalSdk(int pMode);


    public native static void nativeEnableDevice();

    public native static void nativeDisableDevice();

    public native static void nativeDisplayAdded();

    public native static void nativeDisplayRemoved();

    public native static int  deInitConfigs();

    public native static void nativeawStartHeadTracker();

    public native static void nativeawStopHeadTracker();

    public native static int getDialogState();

    public native static int getCpuLevel();

    public native static int getGpuLevel();

    public native static int getIntConfig(int type);

    public native static int getBoundaryExtraType(int type);

    public native static void setCpuLevel(int level);

    public native static void setGpuLevel(int level);

    public native static void setSingleBuffer(int isSingle);

    public native static void isJavaService(boolean flag);

    public native static void pauseUnity();

    public native static void disableBoundarySystem();
}

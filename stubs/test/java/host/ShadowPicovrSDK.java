package host;

import com.brilerel.vrlib.PicovrSDK;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the headset runtime's native config: answers the config slots from a table (a slot
 * never set reads -1), the dialog state, the boundary extra type, and the CPU/GPU levels set last.
 * It keeps the portal mode and whether the device is enabled; the other natives are skipped by
 * Robolectric's instrumentation.
 */
@Implements(PicovrSDK.class)
public class ShadowPicovrSDK {
    private static final Map<Integer, Integer> configs = new HashMap<>();
    public static int dialogState = -1;
    public static int boundaryExtraType = -1;
    private static int cpuLevel;
    private static int gpuLevel;
    public static int portalMode = -1;
    public static boolean deviceEnabled = false;

    public static void setIntConfig(int slot, int value) {
        configs.put(slot, value);
    }

    @Implementation
    protected static int getIntConfig(int type) {
        return configs.getOrDefault(type, -1);
    }

    @Implementation
    protected static int getDialogState() {
        return dialogState;
    }

    @Implementation
    protected static int getBoundaryExtraType(int keyCode) {
        return boundaryExtraType;
    }

    @Implementation
    protected static void setCpuLevel(int level) {
        cpuLevel = level;
    }

    @Implementation
    protected static void setGpuLevel(int level) {
        gpuLevel = level;
    }

    @Implementation
    protected static int getCpuLevel() {
        return cpuLevel;
    }

    @Implementation
    protected static int getGpuLevel() {
        return gpuLevel;
    }

    @Implementation
    protected static void nativeInitPortalSdk(int mode) {
        portalMode = mode;
    }

    @Implementation
    protected static void nativeEnableDevice() {
        deviceEnabled = true;
    }

    @Implementation
    protected static void nativeDisableDevice() {
        deviceEnabled = false;
    }

    @Resetter
    public static void reset() {
        configs.clear();
        dialogState = -1;
        boundaryExtraType = -1;
        cpuLevel = 0;
        gpuLevel = 0;
        portalMode = -1;
        deviceEnabled = false;
    }
}

/*
 * Reads and sets screen brightness and clears two 6DoF flags held in system properties. stopDof
 * and restartDof each read their property by running getprop in a child process. Only when the
 * value is "true", ignoring case, do they pass PvrManager feature id 100 with that property's name
 * and "false". getScreenBrightness reads the system setting, while setScreenBrightness changes
 * only the given activity's window.
 */
package system.brightness;

import android.app.Activity;
import android.content.Context;
import android.hardware.SensorEventListener;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import pvr.manager.PvrManager;

public class SysActivityUtils {

    public static SensorEventListener sensorListener = new BrightnessSensorListener();
    static int cachedBrightness = -1;

    /**
     * Returns the system screen brightness (0-255), or 0 if the setting is missing.
     */
    public static int getScreenBrightness(Context context) {
        Log.i("SysActivity","============get current birghtness==========");
        // Stays 0 when the setting is missing, which looks the same as a real brightness of 0.
        int cur_b = 0;
        try {
            cur_b = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return cur_b;
    }

    private static String readDofStoppedProp() {
        String key = null;
        try {
            // Only the first output line is kept; an unset property gives an empty line, which
            // becomes null below.
            Process process = Runtime.getRuntime().exec("getprop pvr.service.6dof.stopped");
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            key = br.readLine();
            process.destroy();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Unset, empty and failed reads all return null, which callers treat like any value other
        // than "true".
        if (key == null || key.isEmpty()) {
            return null;
        }

        return key;
    }

    /**
     * @param brightnessValue value should be 0-255.
     */
    public static void setScreenBrightness(Activity act, int brightnessValue) {
        WindowManager.LayoutParams lp = act.getWindow().getAttributes();
        // Scales 0-255 onto the window's 0.0-1.0 range: 255 gives 1.0 and 128 gives about 0.502.
        lp.screenBrightness = brightnessValue * (1f / 255f);
        Log.d("SysActivity", "set  lp.screenBrightness == " + lp.screenBrightness);
        act.getWindow().setAttributes(lp);
    }

    private static String readDofRestartedProp() {
        String key = null;
        try {
            Process process = Runtime.getRuntime().exec("getprop pxr.service.6dof.restarted");
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            key = br.readLine();
            process.destroy();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (key == null || key.isEmpty()) {
            return null;
        }

        return key;
    }

    public static boolean restartDof(Context context) {
        String key = readDofRestartedProp();
        // The result says whether the flag was set, not whether clearing it through PvrManager
        // succeeded.
        boolean restarted = "true".equalsIgnoreCase(key);
        if (restarted) {
            setDofRestarted(context);
            return true;
        }
        return false;
    }

    public static boolean stopDof(Context context) {
        String key = readDofStoppedProp();
        boolean stopped = "true".equalsIgnoreCase(key);
        if (stopped) {
            setDofStopped(context);
            return true;
        }
        return false;
    }

    private static void setDofStopped(Context context) {
        PvrManager mPvrManager = PvrManager.getInstance(context);
        String tag = "Boundary6Dof";
        String logInfo;
        if (mPvrManager != null) {
            // The parameter joins the same property name that readDofStoppedProp reads with the
            // value "false", separated by a comma.
            mPvrManager.setSystemFeatures(100, "pvr.service.6dof.stopped,false");
            logInfo = tag + " stopped mPvrManager.setSystemFeatures.";
        } else {
            Log.e("SysActivity", "PvrManager getInstance fail");
            logInfo = tag + " not stopped mPvrManager.setSystemFeatures.";
        }
        // Logged at error level on both branches, whatever setSystemFeatures returned.
        Log.e("SysActivity", logInfo);
    }

    private static void setDofRestarted(Context context) {
        PvrManager mPvrManager = PvrManager.getInstance(context);
        if (mPvrManager != null) {
            mPvrManager.setSystemFeatures(100, "pxr.service.6dof.restarted,false");
        } else {
            Log.e("SysActivity", "PvrManager getInstance fail");
        }
    }
}

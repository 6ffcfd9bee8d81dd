/*
 * Static helpers for the VR runtime. They read system properties by running getprop as a child
 * process, read integers and strings from the app's manifest meta-data with per-key defaults,
 * inspect displays and view visibility, open the see-through settings activity, decode bitmaps and
 * send toast requests to an agent service. The toast paths share a gate and a lookup:
 * isPresentationBypassed stops them when the bypass_presentation meta-data is 1, and
 * resolveServiceComponent turns the action-only intent into an explicit one. Most lookups catch
 * their checked exceptions and return a fixed default, so a missing value and a failed read look
 * the same.
 */
package com.brilerel.vrlib;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VrDataUtils {

	/**
	 * Reads the first line that getprop prints, then destroys the process. An unset property
	 * prints an empty line, which gives -1. A non-numeric value makes parseInt throw
	 * NumberFormatException, which is not caught.
	 */
	public static int getSeeThroughEnabled() {
        String enable = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop pvr.config.seethrough.enable");
            InputStreamReader inputStreamReader = new InputStreamReader(p.getInputStream());
            BufferedReader in = new BufferedReader(inputStreamReader);
            enable = in.readLine();
            p.destroy();
        } catch (IOException e){
            e.printStackTrace();
        }
        if (enable != null && !enable.isEmpty()) {
            return Integer.parseInt(enable);
        } else {
            return -1;
        }
    }

    /**
     * Registers the home key receiver the first time an activity resumes.
     */
    public static void onActivityResumed(Activity activity) {
        // While HomeKeyReceiver.active stays true, later activities do nothing here, and
        // HomeKeyReceiver.activity keeps pointing at the first one.
        if (!HomeKeyReceiver.active) {
            activity.registerReceiver(HomeKeyReceiver.instance, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            HomeKeyReceiver.activity = activity;
            HomeKeyReceiver.active = true;
        }
    }

    public static class AgentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    public static int getDisplayType(Display display) {
		try {
			// Display.getType is found by reflection and its result is parsed from text. Any
			// failure, such as the method being unavailable, returns 0, which callers cannot tell
			// apart from a real type 0.
			Method method = Class.forName("android.view.Display").getMethod("getType");
			return Integer.parseInt(String.valueOf(method.invoke(display)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;

	}

    /**
     * Compares by identity and returns the child count when child is not found, so a caller that
     * scans from the result plus one visits no siblings.
     */
    public static int indexOfChildView(View child, ViewGroup viewGroup) {
        for (int index = 0; index < viewGroup.getChildCount(); ++index) {
            if (viewGroup.getChildAt(index) == child) {
                return index;
            }
        }

        return viewGroup.getChildCount();
    }

    public static ComponentName resolveServiceComponent(Context context, Intent intent) {
        // Takes only the first matching service; with no match it returns null, and the caller's
        // intent gets no component.
        List<ResolveInfo> info = context.getPackageManager().queryIntentServices(intent, 0);
        ComponentName componentName = null;

        if (info != null && info.size() != 0) {
            ResolveInfo resolveinfo = info.get(0);
            String packageName = resolveinfo.serviceInfo.packageName;
            String className = resolveinfo.serviceInfo.name;
            Log.d("VRDataUtils", packageName + "/" + className);
            componentName = new ComponentName(packageName, className);
        }

        return componentName;
    }

    /**
     * 以0.5倍比例对图片进行采样
     */
    public static Bitmap decodeSampledBitmap(InputStream is) throws IOException {
        final BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        byte[] data = readStreamBytes(is);
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        // A sample size of 2 halves each side, so a 1000 by 800 image decodes to 500 by 400.
        options.inSampleSize = 2;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    // 65536 is the base flag; the msaa sample count is added shifted left by 8
    public static void initPortalSdkWithMsaa(int msaaIndex) {
      Log.d("VRDataUtils", "initPortalSdk enter " + msaaIndex);
      // Each branch passes 65536 plus the sample count shifted left by 8: 2 gives 65536 + 512 =
      // 66048, 4 gives 66560 and 8 gives 67584. Any other value, such as 1 or 16, only logs an
      // error, and nativeInitPortalSdk is not called.
      if (msaaIndex == 0) {
        PicovrSDK.nativeInitPortalSdk(65536);
      } else if (msaaIndex == 2) {
        PicovrSDK.nativeInitPortalSdk(66048);
      } else if (msaaIndex == 4) {
        PicovrSDK.nativeInitPortalSdk(66560);
      } else if (msaaIndex == 8) {
        PicovrSDK.nativeInitPortalSdk(67584);
      } else {
        Log.e("VRDataUtils", "msaa is " + msaaIndex);
      }
    }

    public static void sendFinishToast(Activity activity) {
        if (isPresentationBypassed(activity)) {
            Log.d("VRDataUtils", "mirroring return");
            return;
        }
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("finish", "finish");
        } catch (JSONException je) {
            je.printStackTrace();
        }
        Intent playFlagIntent = new Intent();
        playFlagIntent.setAction("com.lg.uplus.agent.service_action");
        playFlagIntent.setPackage("com.prilevik.agent");
        playFlagIntent.putExtra("toast_flag", mJsonObject.toString());
        Log.d("VRDataUtils", "finish the toast fore");
        // This intent is made explicit with the first service that handles the action. If none
        // does, the component stays null, starting an implicit service intent fails on newer
        // platform levels, and the exception is only logged.
        Intent intent = new Intent("com.lg.uplus.agent.service_action");
        try {
            intent.setComponent(resolveServiceComponent(activity, intent));
            intent.putExtra("toast_flag", mJsonObject.toString());
            Log.d("VRDataUtils", "finish the toast fore");
            // From Android O the service is started as a foreground service, because background
            // apps may not start services there; below O a plain startService is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.startForegroundService(intent);
            } else {
                activity.startService(intent);
            }
        } catch (Exception e) {
            Log.d("VRDataUtils", "" + e.toString());
        }
    }

    public static void showToast(Activity activity, String text, String textcolor, String textSize, String bkcolor) {
        if (isPresentationBypassed(activity)) {
            Log.d("VRDataUtils", "mirroring return");
            return;
        }

  		// A zero in the enabled setting turns toasts off entirely, before any argument is looked
  		// at.
  		if (ResUtils.getNumber(HmdPermissionToastKeys.enabledKey, 4) == 0) {
            Log.d("VRDataUtils", "enable is 0 return");
            return;
        }
        // Only text is checked for null alone, so an empty text string is sent as it is, while
        // empty colour and size strings fall back to the resource defaults.
        if (text == null) {
            text = ResUtils.getStringValue(HmdPermissionToastKeys.textKey, 2);
        }

        if (textcolor == null || "".equals(textcolor)) {
            textcolor = ResUtils.getStringValue(HmdPermissionToastKeys.textColorKey, 1);
        }

        if (bkcolor == null || "".equals(bkcolor)) {
            bkcolor = ResUtils.getStringValue(HmdPermissionToastKeys.backgroundColorKey, 1);
        }

        if (textSize == null || "".equals(textSize)) {
            // The numeric default is turned into text, so a stored 24 is sent as "24".
            textSize = "" + ResUtils.getNumber(HmdPermissionToastKeys.textSizeKey, 0);
        }

        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("textColor", textcolor);
            mJsonObject.put("textSize", textSize);
            mJsonObject.put("text", text);
            mJsonObject.put("backgroundColor", bkcolor);
            mJsonObject.put("screen", "portrait");
        } catch (JSONException je){
            je.printStackTrace();
        }

        Intent intent = new Intent("com.lg.uplus.agent.service_action");
        try {
            intent.setComponent(resolveServiceComponent(activity, intent));
            intent.putExtra("toast_flag", mJsonObject.toString());
            Log.d("VRDataUtils", "start the toast fore");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.startForegroundService(intent);
            } else {
                activity.startService(intent);
            }
        } catch (Exception e) {
            Log.d("VRDataUtils", "" + e.toString());
        }
    }

    public static void openSeeThroughSetting(Context context) {
        Log.i("Boundary", "Pvr_callSeeThroughSetting(). extra_type = nothing");
        Intent i = new Intent();
        i.setClassName("com.prilevik.seethrough.setting","com.prilevik.seethrough.setting.MainActivity");
        // -1 marks the call without a type. openSeeThroughSettingWithType refuses negative types,
        // so -1 reaches the settings activity only through this method.
        i.putExtra("intent_extra_type", -1);
        context.startActivity(i);
    }

    public static void openSeeThroughSettingWithType(Context context, int key_type) {
        // Negative types are logged and dropped without starting anything; 0 and higher are passed
        // through unchanged.
        if (key_type < 0) {
            Log.i("VRDataUtils", "Boundary wrong key code, donot call seethrough setting");
            return;
        }
        Log.i("Boundary", "Pvr_callSeeThroughSetting(). extra_type = " + key_type);
        Intent i = new Intent();
        i.setClassName("com.prilevik.seethrough.setting","com.prilevik.seethrough.setting.MainActivity");
        i.putExtra("intent_extra_type", key_type);
        context.startActivity(i);
    }

    public static boolean isPackageInstalled(Context context, String packagename) {
        // Null or empty names return false without asking the package manager; otherwise a
        // NameNotFoundException means the package is not installed.
        if (packagename == null || packagename.isEmpty()) {
          return false;
        }
        PackageInfo packageInfo;

        try {
          packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
          Log.d("VRDataUtils", "" + e.toString());
          packageInfo = null;
        }
        return packageInfo != null;
    }

    public static boolean hasPvrShellDisplay(DisplayManager dm) {
        Display[] displays = dm.getDisplays();
        for (Display display : displays) {
            // Both conditions must hold: display type 5 and the exact name PvrShellDisplay. A
            // display whose type lookup fails counts as type 0 and never matches.
            if (getDisplayType(display) == 5 && "PvrShellDisplay".equals(display.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when the view is not fully shown: partly clipped or off screen, under an
     * ancestor that is not VISIBLE, or overlapped by a sibling drawn after it or after any of its
     * ancestors. It returns false only when none of these holds all the way up to the root.
     */
    public static boolean isViewVisible(View view) {
        Rect currentViewRect = new Rect();
        boolean currentVisible = view.getGlobalVisibleRect(currentViewRect);
        // The visible rectangle is compared with the measured size; a view measured at 100 by 80
        // that shows only 100 by 50 fails the height test, and the method returns true.
        boolean totalHeightVisible = (currentViewRect.bottom-currentViewRect.top) >= view.getMeasuredHeight();
        boolean totalWidthVisible  =(currentViewRect.right - currentViewRect.left) >= view.getMeasuredWidth();
        boolean totalViewVisible = currentVisible && totalHeightVisible && totalWidthVisible;
        if (!totalViewVisible) {
            return true;
        }

        View currentView = view;
        while (currentView.getParent() instanceof ViewGroup ){
            ViewGroup currentParent = (ViewGroup) currentView.getParent();
            if (currentParent.getVisibility() != View.VISIBLE) {
                return true;
            }

            // Only children after the current view in its parent are checked, since in default
            // drawing order they are drawn above it.
            int start = indexOfChildView(currentView,currentParent)+1;
            for (int i = start; i <currentParent.getChildCount() ; i++) {
                Rect parentViewRect = new Rect();
                // The rectangle tested is always the original view's, not the current ancestor's,
                // so a sibling of an ancestor counts only if it overlaps the view itself.
                view.getGlobalVisibleRect(parentViewRect);
                View viewBeCover = currentParent.getChildAt(i);
                Rect viewRect = new Rect();
                viewBeCover.getGlobalVisibleRect(viewRect);
                if (Rect.intersects(parentViewRect, viewRect)){
                    return true;
                }
            }
            currentView = currentParent;
        }
        return false;
    }

    public static int getLoadAnimSetting() {
        String result = null;
        try {
            // Same getprop pattern as getSeeThroughEnabled, but an unset property gives 0.
            Process p = Runtime.getRuntime().exec("getprop persist.pvr.loadanim");
            InputStreamReader inputStreamReader = new InputStreamReader(p.getInputStream());
            BufferedReader in = new BufferedReader(inputStreamReader);
            result = in.readLine();
            p.destroy();
        } catch (IOException e){
            e.printStackTrace();
        }
        if (result != null && !result.isEmpty()) {
            return Integer.parseInt(result);
        } else {
            return 0;
        }
    }

    /**
     * Returns -1 when the key is missing, also when the app has no meta-data at all.
     */
    public static int getEnableBoundary(Context context) {
        int enable_boundary = -1;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            enable_boundary = (appInfo.metaData != null ? appInfo.metaData : Bundle.EMPTY).getInt("enable_boundary", -1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return enable_boundary;
    }

    public static int getMetaDataInt(Context context, String value) {
        int res = 0;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getInt without a default returns 0 when the key is missing or holds a
            // non-integer value, and 0 is also returned when the package lookup fails.
            res = (appInfo.metaData != null ? appInfo.metaData : Bundle.EMPTY).getInt(value);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return res;
    }

    public static boolean hasStoragePermission(Activity activity) {
        // Below Android M, permissions are granted at install time, so the check counts as passed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return activity.checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static byte[] readStreamBytes(InputStream is) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int nRead;
        // Copies in 1024-byte chunks until read returns -1; 2500 bytes take reads of 1024, 1024
        // and 452. The input stream is closed before returning, so callers cannot reuse it.
        byte[] data = new byte[1024];
        while ((nRead = is.read(data)) != -1) {
            buffer.write(data, 0, nRead);
        }
        buffer.close();
        is.close();
        return buffer.toByteArray();
    }

    public static int getSeeThroughEnableProp() {
        String result = null;
        try {
            // Reads a different property from getSeeThroughEnabled, with the same -1 for an unset
            // value.
            Process p = Runtime.getRuntime().exec("getprop persist.pvrcon.seethrough.enable");
            InputStreamReader inputStreamReader = new InputStreamReader(p.getInputStream());
            BufferedReader in = new BufferedReader(inputStreamReader);
            result = in.readLine();
            p.destroy();
        } catch (IOException e){
            e.printStackTrace();
        }
        if (result != null && !result.isEmpty()) {
            return Integer.parseInt(result);
        } else {
            return -1;
        }
    }

    public static int getBypassPresentation(Context context) {
        int bypass_presentation = -1;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            bypass_presentation = (appInfo.metaData != null ? appInfo.metaData : Bundle.EMPTY).getInt("bypass_presentation", -1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return bypass_presentation;
    }

    public static String getMetaDataString(Context context, String key) {
        String def_track = "";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Returns null when the key is missing, because Bundle.getString has no default here,
            // but returns an empty string when the package lookup fails.
            def_track = (appInfo.metaData != null ? appInfo.metaData : Bundle.EMPTY).getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return def_track;
    }

    public static void requestStoragePermission(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        try {
            // Asks only when the permission is not already granted; the answer arrives in the
            // activity's permission result callback with request code 0.
            if (activity.checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Log.d("VRDataUtils", "To request permission");
                activity.requestPermissions(new String[] {android.Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getEnableCpt(Context context) {
        int enable_cpt = -1;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            enable_cpt = (appInfo.metaData != null ? appInfo.metaData : Bundle.EMPTY).getInt("enable_cpt", -1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return enable_cpt;
    }

    /**
     * Falls back to a fixed system image when the configured path is null or missing. Returns null
     * only if even that file cannot be opened.
     */
    public static Bitmap getLocalScreensaverBitmap() {
        try {
      		String path = ResUtils.getStringValue(LgPhoneMainScreenKeys.ImageKeys.imageDrawableKey, 5);
            Log.d("VRDataUtils", "get local bitmap = " + path);
            if (path == null || (new File(path).exists() == false)) {
                path = "/product/etc/screensaverhint.png";
            }
            FileInputStream input = new FileInputStream(path);
            // decodeStream returns null for content it cannot decode, so a null result can also
            // mean the file was opened but held no readable image.
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            return bitmap;
        } catch (IOException e) {
            Log.d("VRDataUtils", "get local bitmap fail");
            e.printStackTrace();
            return null;
        }
    }

    public static int getForceCancelUnityPause(Context context) {
        int force_cancel_unity_pause = -1;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            force_cancel_unity_pause = (appInfo.metaData != null ? appInfo.metaData : Bundle.EMPTY).getInt("force_cancel_unity_pause", -1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return force_cancel_unity_pause;
    }

    public static boolean isBoundaryPathSet() {
        String result = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop sys.pxr.boundary_path");
            InputStreamReader inputStreamReader = new InputStreamReader(p.getInputStream());
            BufferedReader in = new BufferedReader(inputStreamReader);
            result = in.readLine();
            p.destroy();
        } catch (IOException e){
            e.printStackTrace();
        }
        // Any non-empty output counts as set; the value itself is not checked.
        if (result != null && !result.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    public static int isWfdEnabled() {
        String result = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop persist.pvr.wfd.enable");
            InputStreamReader inputStreamReader = new InputStreamReader(p.getInputStream());
            BufferedReader in = new BufferedReader(inputStreamReader);
            result = in.readLine();
            p.destroy();
        } catch (IOException e){
            e.printStackTrace();
        }
        if (result != null && !result.isEmpty()) {
            return Integer.parseInt(result);
        } else {
            // An unset property gives 0 here, unlike the -1 returned by the see-through property
            // readers.
            return 0;
        }
    }

    public static int getPlatformHigh(Context context) {
        int platform_high = 0;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The default depends on the failure: a missing key gives 1, while a failed package
            // lookup leaves 0.
            platform_high = (appInfo.metaData != null ? appInfo.metaData : Bundle.EMPTY).getInt("platform_high", 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return platform_high;
    }

    public static int getPlatformLogo(Context context) {
        int platform_logo = 0;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            platform_logo = (appInfo.metaData != null ? appInfo.metaData : Bundle.EMPTY).getInt("platform_logo");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // When VrConfigUtils.isHighFpsMode is true, the meta-data value is ignored and 0 is
        // returned.
        if (VrConfigUtils.isHighFpsMode()) {
            Log.d("VRDataUtils", "examplecorp,no 2d loading");
            return 0;
        } else {
            return platform_logo;
        }
    }

    public static boolean isNonVendorDevice() {
        String manufacture = null;
        String pvr_service = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop ro.product.manufacturer");
            InputStreamReader inputStreamReader = new InputStreamReader(p.getInputStream());
            BufferedReader in = new BufferedReader(inputStreamReader);
            manufacture = in.readLine();
            p.destroy();
            p = Runtime.getRuntime().exec("getprop ro.pvrservice.enable");
            inputStreamReader = new InputStreamReader(p.getInputStream());
            in = new BufferedReader(inputStreamReader);
            pvr_service = in.readLine();
            p.destroy();
        } catch (IOException e){
            e.printStackTrace();
        }
        // True only when the manufacturer text lacks the fixed substring and the service property
        // is unset or empty. If the first getprop fails, both stay null and the result is true.
        return (manufacture == null || !manufacture.contains("Pico")) && (pvr_service == null || pvr_service.isEmpty());
    }

    public static int getShellMode(Context context) {
        int shell_mode = -1;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            shell_mode = (appInfo.metaData != null ? appInfo.metaData : Bundle.EMPTY).getInt("shell_mode", -1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return shell_mode;
    }

    public static int getPlatformSbf(Context context) {
        int platform_sbf = -1;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            platform_sbf = (appInfo.metaData != null ? appInfo.metaData : Bundle.EMPTY).getInt("platform_sbf", -1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return platform_sbf;
    }

    public static boolean hasHmdDisplay(Context context) {
        DisplayManager dm = (DisplayManager)context.getSystemService(Context.DISPLAY_SERVICE);
        // Only presentation displays are considered, and one matches when its toString text
        // contains HDMI; a null array counts as no display.
        Display[] displays = dm.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
        if (displays != null) {
            for (Display display : displays) {
                if (display.toString().contains("HDMI")) {
                    Log.d("VRDataUtils", "HMD exist");
                    return true;
                }
            }
        }
        Log.d("VRDataUtils", "HMD not exist");
        return false;
    }

    public static boolean isPresentationBypassed(Context context) {
        return getBypassPresentation(context) == 1;
    }

    public static boolean isPortrait(Context context) {
        boolean b = false;
        // Square or undefined orientations fall to the default branch and count as not portrait.
        switch (context.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                Log.d("VRDataUtils","ORIENTATION_LANDSCAPE");
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                Log.d("VRDataUtils","ORIENTATION_PORTRAIT");
                b = true;
                break;
            default:
                break;
        }
        return b;
    }

    public static void bringAppToFront(Context context){
        Log.i("VRDataUtils", "Shell setTopApp moveTaskToFront");
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // On newer platform levels getRunningTasks lists only the caller's own tasks. The first
        // task whose top activity belongs to this package is moved to the front, and the loop
        // stops there. Moving a task needs the REORDER_TASKS permission.
        List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(100);
        for(ActivityManager.RunningTaskInfo taskInfo : rti) {
            if (taskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
                mActivityManager.moveTaskToFront(taskInfo.id, 0);
                break;
            }
        }
    }
}

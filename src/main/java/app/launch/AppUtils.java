/*
 * Resolves an intent to one activity and either starts it on a chosen display or hands it to a
 * separate shell component. startActivity drives the flow: it resolves with metadata, reads the
 * app type and the isPUI flag, and reads a system property. It then compares this context's
 * default display with the shell display that DisplayUtils finds. From these it calls
 * launchIntent, launchIntentToVRShell or sendBroadcastToVRShell, and the first resolved match is
 * the one used.
 */
package app.launch;

import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.util.List;

public class AppUtils {

    /**
     * Activity metadata wins over application metadata: if the activity's bundle has the key, its
     * value is returned even when the application sets another one. Otherwise the application
     * bundle is checked, and defValue comes back when neither has the key or a bundle is null. For
     * example, activity isPUI=1 with application isPUI=0 gives 1.
     */
    public static int getIntMetaData(ResolveInfo info, String key, int defValue) {
        ActivityInfo aInfo = info.activityInfo;
        return (aInfo.metaData != null && aInfo.metaData.containsKey(key)) ? aInfo.metaData.getInt(key, defValue) :
                (aInfo.applicationInfo.metaData == null || !aInfo.applicationInfo.metaData.containsKey(key)) ? defValue :
                        aInfo.applicationInfo.metaData.getInt(key, defValue);
    }

    public static String getAppType(ResolveInfo info, String defValue) {
        return getStringMetaData(info, "pvr.app.type", defValue);
    }

    /**
     * Same lookup order as getIntMetaData, with defValue when neither bundle has the key.
     */
    public static String getStringMetaData(ResolveInfo info, String key, String defValue) {
        ActivityInfo aInfo = info.activityInfo;
        return (aInfo.metaData != null && aInfo.metaData.containsKey(key)) ? aInfo.metaData.getString(key, defValue) :
                (aInfo.applicationInfo.metaData == null || !aInfo.applicationInfo.metaData.containsKey(key)) ? defValue :
                        aInfo.applicationInfo.metaData.getString(key, defValue);
    }

    public static List<ResolveInfo> queryActivities(Context context, Intent intent, int flags) {
        PackageManager pm = context.getPackageManager();
        return pm.queryIntentActivities(intent, flags);
    }

    /**
     * The original intent is not started here; it rides as the "intent" extra of a new action
     * intent, and whatever activity resolves that action decides how to open it.
     */
    public static void launchIntentToVRShell(Context context, Intent srcIntent) {
        Log.i("AppUtils","launchIntentToVRShell{" + srcIntent.toString() + "}");
        Intent intent = new Intent("pvr.intent.action.VRSHELL");
        intent.putExtra("intent", srcIntent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }

    public static boolean isPui(ResolveInfo info) {
        return getIntMetaData(info, "isPUI", 0) == 1;
    }

    /**
     * Same wrapping as launchIntentToVRShell, but delivered as a broadcast to any registered
     * receiver, so nothing is started directly.
     */
    public static void sendBroadcastToVRShell(Context context, Intent intent) {
        Log.i("AppUtils","sendBroadcastToVRShell{" + intent.toString() + "}");
        Intent newIntent = new Intent("pvr.intent.action.START_ACTIVITY");
        newIntent.putExtra("intent", intent);
        context.sendBroadcast(newIntent);
    }

    /**
     * Needs API level 26 for setLaunchDisplayId. The intent is resolved again without metadata,
     * the first match becomes its explicit component, and with no match it only logs and returns.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void launchIntent(Context context, Intent srcIntent, int displayId) {
        List<ResolveInfo> list = queryActivities(context, srcIntent, 0);
        if (list.size() == 0) {
            Log.e("AppUtils", "Don't find matched app!");
            return;
        }
        String packageName = list.get(0).activityInfo.packageName;
        String className = list.get(0).activityInfo.name;
        Log.i("AppUtils","launchIntent{" + packageName + "/" + className + "/" + displayId + "}");
        srcIntent.setClassName(packageName, className);
        // setFlags replaces any flags the caller had set instead of adding to them.
        srcIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        ActivityOptions options = ActivityOptions.makeBasic();
        options.setLaunchDisplayId(displayId);
        context.startActivity(srcIntent, options.toBundle());
    }

    public static void startActivity(Context context, Intent srcIntent) {
        // GET_META_DATA is required; without it the metadata bundles are null, so the type and PUI
        // checks would fall back to "2d" and false.
        List<ResolveInfo> list = queryActivities(context, srcIntent, PackageManager.GET_META_DATA);
        if (list.size() == 0) {
            Log.e("AppUtils", "Don't find matched app!");
            return;
        }
        ResolveInfo info = list.get(0);
        String packageName = info.activityInfo.packageName;
        String className = info.activityInfo.name;
        String type = getAppType(info, "2d");
        boolean isPui = isPui(info);
        // Only the value 1 forces 2D apps through the shell.
        int isLaunchVrShell = SystemPropUtils.getInt("persist.pvr.launch.vrshell", 0);
        Log.i("AppUtils","startActivity{" + packageName + "/" + className + "/" + type + "/" + isPui + "/" + isLaunchVrShell + "}");

        srcIntent.setClassName(packageName, className);
        srcIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        // The internal id falls back to 0 and the shell id to -1 when no display matches, so
        // without a shell display the comparisons below take the non-shell paths.
        int internalDisplayId = DisplayUtils.findInternalDisplayId(context);
        int shellDisplayId = DisplayUtils.findPvrShellDisplayId(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = wm.getDefaultDisplay();
        int defaultDisplayId = defaultDisplay.getDisplayId();
        Log.i("AppUtils","startActivity{" + internalDisplayId + ", " + shellDisplayId + ", " + defaultDisplayId + "}");
        if (!"vr".equals(type)) {
            // 2D apps go through the VR shell when forced by the property or marked as PUI
            if (isLaunchVrShell == 1 || isPui) {
                if (defaultDisplayId == shellDisplayId) {
                    launchIntent(context, srcIntent, shellDisplayId);
                } else {
                    launchIntentToVRShell(context, srcIntent);
                }
            } else if (defaultDisplayId == shellDisplayId) {
                sendBroadcastToVRShell(context, srcIntent);
            } else {
                launchIntent(context, srcIntent, internalDisplayId);
            }
        }
        else {
            // VR apps ignore the property and the PUI flag; only the display comparison chooses
            // between broadcast and direct launch.
            if (defaultDisplayId == shellDisplayId) {
                sendBroadcastToVRShell(context, srcIntent);
            } else {
                launchIntent(context, srcIntent, internalDisplayId);
            }
        }
    }
}

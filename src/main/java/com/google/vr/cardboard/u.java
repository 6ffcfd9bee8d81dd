package com.google.vr.cardboard;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class u {
    /** Only Google's packages may configure Cardboard. */
    public static boolean a(String packageName) {
        // A prefix check only: any name under com.google. passes, and null never does.
        return packageName != null && packageName.startsWith("com.google.");
    }

    /** True for a package installed on the system image; false when it is missing. */
    public static boolean a(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            // Only FLAG_SYSTEM is checked, and updated system apps keep that flag.
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

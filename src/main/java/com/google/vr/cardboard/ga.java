package com.google.vr.cardboard;

import android.app.Activity;
import android.content.Context;

import com.brilerel.vrlib.VrDataUtils;

public class ga {
    /**
     * Whether the storage permission that the stored parameters need is held by the activity
     * behind the context; false when no activity is reachable.
     */
    public static boolean b(Context context) {
        Activity activity = h.a(context);
        // Asks the activity, not the context, so a context with no activity behind it reads as
        // lacking the permission.
        return activity != null && VrDataUtils.hasStoragePermission(activity);
    }
}

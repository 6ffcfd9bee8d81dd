package com.google.vr.cardboard;

import android.app.Activity;
import android.content.Context;

import com.brilerel.vrlib.VrDataUtils;

public class D {
    /** Asks for the storage permission through the activity behind the context, if any. */
    public void a(Context context) {
        Activity activity = h.a(context);
        // Without an activity behind the context, nothing is requested and the caller is not told.
        if (activity != null) {
            VrDataUtils.requestStoragePermission(activity);
        }
    }
}

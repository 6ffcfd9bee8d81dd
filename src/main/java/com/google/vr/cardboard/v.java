package com.google.vr.cardboard;

import android.content.Context;
import android.util.DisplayMetrics;

import com.google.vr.sdk.proto.nano.Display;

public class v {
    /** Display params measured from the default display, landscape, with no bezel. */
    public static Display.DisplayParams a(Context context) {
        DisplayMetrics metrics = i.a(i.a(context));
        // hasBottomBezelHeight stays false, so writeTo leaves field 3 out.
        return new Display.DisplayParams().setXPpi(metrics.xdpi).setYPpi(metrics.ydpi);
    }
}

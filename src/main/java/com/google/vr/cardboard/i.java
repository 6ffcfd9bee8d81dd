/*
 * Gathers the physical display facts used for rendering. Metrics are read from a Display and
 * turned to landscape, then PPI values from DisplayParams may override them; the same params
 * supply the bottom bezel height when they carry it. Cutout insets come from an e helper, and two
 * Display objects can be compared property by property. All methods are static and no state is
 * kept.
 */
package com.google.vr.cardboard;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.google.vr.sdk.proto.nano.Display.DisplayParams;

public class i {
    public i() {
        super();
    }

    public static Display a(Context context) {
        // "window" is the value of Context.WINDOW_SERVICE.
        return ((WindowManager)context.getSystemService("window")).getDefaultDisplay();
    }

    public static String b(Context context) {
        String displayName = null;
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no such string exists; getString(0) then throws
        // NotFoundException, which is turned into a null result.
        int identifier = resources.getIdentifier("display_manager_hdmi_display_name", "string", "android");
        try {
            return resources.getString(identifier);
        }
        catch(Resources.NotFoundException unused_ex) {
            return displayName;
        }
    }

    // Meters per pixel for the given pixels per inch.
    public static float a(float dpi) {
        // For example, 254 dpi gives 0.0254 / 254 = 0.0001 m per pixel; a dpi of 0 yields float
        // infinity rather than an exception.
        return 0.0254f / dpi;
    }

    // Metrics in landscape orientation, with xdpi and ydpi swapped.
    public static DisplayMetrics a(Display display) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics reports the full panel size. Before API 17 only getMetrics exists, and it
        // can report a smaller area with system decorations left out.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(displayMetrics);
        }
        else {
            display.getMetrics(displayMetrics);
        }

        // A portrait reading such as 1080x1920 becomes width 1920, height 1080.
        if(displayMetrics.widthPixels < displayMetrics.heightPixels) {
            int width = displayMetrics.widthPixels;
            displayMetrics.widthPixels = displayMetrics.heightPixels;
            displayMetrics.heightPixels = width;
        }

        // xdpi and ydpi are exchanged whether or not the pixel sizes were swapped above.
        float xdpi = displayMetrics.xdpi;
        displayMetrics.xdpi = displayMetrics.ydpi;
        displayMetrics.ydpi = xdpi;
        return displayMetrics;
    }

    public static DisplayMetrics a(Display display, DisplayParams params) {
        // Each PPI field is replaced only when params carries it; null params return the landscape
        // metrics as they are.
        DisplayMetrics metrics = i.a(display);
        if(params != null) {
            if(params.hasXPpi()) {
                metrics.xdpi = params.getXPpi();
            }

            if(params.hasYPpi()) {
                metrics.ydpi = params.getYPpi();
            }
        }

        return metrics;
    }

    public static float a(DisplayParams params) {
        // This default of 0.003 is used when params are null or lack a bottom bezel height.
        float bezelHeight = 0.003f;
        if(params != null && params.hasBottomBezelHeight()) {
            bezelHeight = params.getBottomBezelHeight();
        }

        return bezelHeight;
    }

    public static int a(Context context, Display display, e displayCompat) {
        int first;
        int sum;
        e.a displayCutout = displayCompat.a(display);
        // If no cutout is reported, the inset is 0.
        if(displayCutout == null) {
            sum = 0;
        }
        else {
            // In portrait one pair of cutout insets is summed; otherwise the other pair is summed.
            if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                first = displayCutout.d();
                sum = displayCutout.a();
            }
            else {
                first = displayCutout.b();
                sum = displayCutout.c();
            }

            // For example, in portrait with d() = 80 and a() = 0 the result is 80.
            sum += first;
        }

        return sum;
    }

    public static boolean a(Display a, Display b) {
        boolean same = false;
        // The same reference, including both null, counts as equal at once.
        if(a == b) {
            return true;
        }

        // If only one side is null, the result is false. Otherwise id, flags, validity, name and
        // then the getMetrics results must all match.
        if(a != null && b != null && a.getDisplayId() == b.getDisplayId() && a.getFlags() == b.getFlags() && a.isValid() == b.isValid() && a.getName().equals(b.getName())) {
            DisplayMetrics aMetrics = new DisplayMetrics();
            DisplayMetrics bMetrics = new DisplayMetrics();
            a.getMetrics(aMetrics);
            b.getMetrics(bMetrics);
            if(aMetrics.equals(bMetrics)) {
                same = true;
            }
        }

        return same;
    }
}

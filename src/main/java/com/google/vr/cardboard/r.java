package com.google.vr.cardboard;

import android.os.Build;

public class r {
    public r() {
        super();
    }

    public static boolean a() {
        return "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE);
    }
}

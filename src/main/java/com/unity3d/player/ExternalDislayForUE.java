/*
 * Places content on a secondary display like ExternalDislay, but takes a FrameLayout and has no
 * skip flag. The config query alone decides between the given layout and a new SurfaceView. A null
 * layout makes the constructor return early, yet onCreate still decides by the config alone. With
 * config 1 and a null layout, nothing is set as content and surfaceView stays null.
 */
package com.unity3d.player;

import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.brilerel.vrlib.PicovrSDK;

public class ExternalDislayForUE extends Presentation {

    private SurfaceView surfaceView;
    private final int defaultSixteen = 16;
    private final int defaultTwentyFour = 24;
    private final int hmdTypeCode = 43;

    public ExternalDislayForUE(Context outerContext, Display display, FrameLayout surface) {
        super(outerContext, display);
        // Skips the config query and setContentView entirely; onCreate still runs later.
        if (surface == null) {
            return;
        }
        if (PicovrSDK.queryIntConfig(hmdTypeCode) == 1) {
            Log.d("LLLL ExternalDislayUE", "construct Enter");
            setContentView(surface);
            surface.requestFocus();
        }
    }

    /**
     * Null until onCreate runs, and always null when the config value is 1.
     */
    public SurfaceView getSurfaceView() {
        Log.d("LLLL ExternalDislayUE", "getSurfaceView = " + surfaceView);
        return surfaceView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("LLLL ExternalDislayUE", "onCreate Enter");
        super.onCreate(savedInstanceState);
        // Ignores whether the constructor's layout was null.
        if (PicovrSDK.queryIntConfig(hmdTypeCode) == 1) {
            Log.d("LLLL ExternalDislayUE", "onCreate Enter--lg platform");
            surfaceView = null;
        } else {
            Log.d("LLLL ExternalDislayUE", "onCreate Enter--Pico platform");
            surfaceView = new SurfaceView(getContext());
            setContentView(surfaceView);
        }
    }
}

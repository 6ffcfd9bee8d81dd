/*
 * Shows content on a secondary display as an Android Presentation, choosing between the given
 * Unity player view and a new SurfaceView. The constructor and onCreate test the same condition:
 * PicovrSDK.queryIntConfig(hmdTypeCode) returns 1 and skipHmdSetup is false. When it holds, the
 * constructor sets the player as content and onCreate leaves surfaceView null. Otherwise onCreate,
 * which runs when the dialog is created or shown, builds a SurfaceView and makes it the content.
 */
package com.unity3d.player;

import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceView;

import com.brilerel.vrlib.PicovrSDK;

public class ExternalDislay extends Presentation {

    private SurfaceView surfaceView;
    private final int defaultSixteen = 16;
    private final int defaultTwentyFour = 24;
    private final int hmdTypeCode = 43;
    private boolean skipHmdSetup = false;

    public ExternalDislay(Context outerContext, Display display, UnityPlayer unityPlayer, boolean skipHmdSetup) {
        super(outerContext, display);
        // Must be stored before onCreate runs, since onCreate reads it again; true always forces
        // the SurfaceView path.
        this.skipHmdSetup = skipHmdSetup;
        // On a phone HMD the Unity player itself is shown on the external display
        if (PicovrSDK.queryIntConfig(hmdTypeCode) == 1 && !skipHmdSetup) {
            Log.i("ExternalDislay", "construct Enter");
            setContentView(unityPlayer);
            unityPlayer.requestFocus();
        }
    }

    /**
     * Null before onCreate has run, and stays null on the player path, so callers must check.
     */
    public SurfaceView getSurfaceView() {
        Log.e("ExternalDislay", "getSurfaceView = " + surfaceView);
        return surfaceView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("ExternalDislay", "onCreate Enter");
        super.onCreate(savedInstanceState);
        if (PicovrSDK.queryIntConfig(hmdTypeCode) == 1 && !skipHmdSetup) {
            Log.e("ExternalDislay", "onCreate Enter--PhoneHmd platform");
            surfaceView = null;
        } else {
            Log.e("ExternalDislay", "onCreate Enter--Pico platform");
            // getContext here is the presentation's own context, tied to its display.
            surfaceView = new SurfaceView(getContext());
            setContentView(surfaceView);
        }
    }
}

/*
 * Toggles the secure flag on the Unity player's surface. setContentProtect reads the activity's
 * mUnityPlayer field by reflection, takes the player's view and applies setSecure to each direct
 * SurfaceView child, recording the value in contentProtect. A secure surface keeps its content out
 * of screenshots and non-secure displays.
 */
package com.brilerel.vrlib;

import android.app.Activity;
import android.app.ActivityGroup;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

public abstract class VrActivity extends ActivityGroup implements SurfaceHolder.Callback {
    /**
     * Last value applied to a surface; unchanged when the player, its view or any SurfaceView
     * child is missing.
     */
    public static boolean contentProtect;


    public static void setContentProtect(Activity activity, boolean enable) {
        Log.i("VrActivity", "SetSecure ContentProtect");
        UnityPlayer mUnityPlayer = (UnityPlayer) ReflectUtil.getFieldValue(activity, "mUnityPlayer");
        Log.i("VrActivity", "get mUnityPlayer " + mUnityPlayer);
        if (mUnityPlayer == null) {
            Log.i("VrActivity", "DISFT ContentProtect enable = 0");
            return;
        }
        // The cast assumes the player's view is a ViewGroup.
        ViewGroup v = (ViewGroup) mUnityPlayer.getView();
        Log.i("VrActivity", "get ViewGroup " + v);
        if (v == null) {
            Log.i("VrActivity", "DISFT ContentProtect enable = 0");
            return;
        }

        // Only direct children are checked, so a SurfaceView nested deeper keeps its current flag.
        for (int i = 0; i < v.getChildCount(); i++) {
            View tmp = v.getChildAt(i);
            if (tmp instanceof SurfaceView) {/*SurfaceView 的secure */
                Log.i("VrActivity", tmp+"DISFT ContentProtect enable = "+enable);
                ((SurfaceView) tmp).setSecure(enable);
                VrActivity.contentProtect = enable;
            }
        }
    }
}

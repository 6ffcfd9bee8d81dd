package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player view: a FrameLayout holding the engine's SurfaceView. It
 * keeps the engine's state and every message sent to Unity, so the start and tests can read them.
 */
public class UnityPlayer extends FrameLayout {
    /** Each message sent to Unity as {object, method, message}, in order. */
    public static final List<String[]> messages = new ArrayList<>();

    public boolean paused = true;
    public boolean quit = false;
    public boolean focused = false;
    public int lowMemoryCalls = 0;
    public Configuration configuration = null;
    /** Each event that reached the engine, in order. */
    public final List<InputEvent> events = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
        SurfaceView surface = new SurfaceView(context);
        surface.setBackgroundColor(Color.DKGRAY);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * This stub only records the message, unlike Unity, which delivers it to the named
     * GameObject's method.
     */
    public static void UnitySendMessage(String object, String method, String message) {
        messages.add(new String[]{object, method, message});
    }

    public View getView() {
        return this;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void quit() {
        quit = true;
    }

    public void lowMemory() {
        lowMemoryCalls++;
    }

    public void windowFocusChanged(boolean hasFocus) {
        focused = hasFocus;
    }

    public void configurationChanged(Configuration newConfig) {
        configuration = newConfig;
    }

    public boolean injectEvent(KeyEvent event) {
        events.add(event);
        return true;
    }

    public boolean injectEvent(MotionEvent event) {
        events.add(event);
        return true;
    }
}

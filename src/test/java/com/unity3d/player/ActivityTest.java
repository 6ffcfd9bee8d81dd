/*
 * Robolectric tests for UnityPlayerNativeActivityPico, launched through Host.launch(). Results are
 * observed through fields on mUnityPlayer (paused, events, lowMemoryCalls), through
 * UnityPlayer.messages and through static flags on the SDK shadow and AvrAPI. The tests cover the
 * loading layout, pause and resume, presentations on extra displays, content protection, activity
 * results, keys, touches, broadcasts and the calls the game makes into the activity.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilerel.vrlib.LoadingUtils;
import com.brilerel.vrlib.PicovrSDK;
import com.brilerel.vrlib.VrActivity;

import host.Host;
import host.HostTest;
import host.Props;
import host.ShadowPicovrSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplayManager;

public class ActivityTest extends HostTest {

    private static ViewGroup content(UnityPlayerNativeActivityPico activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void startShowsLoadingLayoutOverUnityAndKeepsLevelsAcrossPause() {
        ActivityController<UnityPlayerNativeActivityPico> controller = Host.launch();
        UnityPlayerNativeActivityPico activity = controller.get();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // In the layout, the player sits inside a LinearLayout at index 0, and the loading
        // overlay, whose first child is the FrameAnimation, is at index 1.
        RelativeLayout root = (RelativeLayout) content(activity);
        assertSame(activity.mUnityPlayer, ((LinearLayout) root.getChildAt(0)).getChildAt(0));
        RelativeLayout overlay = (RelativeLayout) root.getChildAt(1);
        assertTrue(overlay.getChildAt(0) instanceof FrameAnimation);
        assertFalse(activity.mUnityPlayer.paused);

        PicovrSDK.setCpuLevel(4);
        PicovrSDK.setGpuLevel(5);
        // Pausing drops the CPU and GPU levels to 0, and resuming restores the 4 and 5 set before.
        controller.pause();
        assertTrue(activity.mUnityPlayer.paused);
        assertEquals(0, PicovrSDK.getCpuLevel());
        assertEquals(0, PicovrSDK.getGpuLevel());
        controller.resume();
        assertFalse(activity.mUnityPlayer.paused);
        assertEquals(4, PicovrSDK.getCpuLevel());
        assertEquals(5, PicovrSDK.getGpuLevel());
    }

    @Test
    public void highFpsModeShowsTextPanelAndHmdPresentation() throws Exception {
        // With this config and a presentation-capable external display, a prompt panel is shown
        // rotated 270 degrees and the player is moved into hmdPresentation's window.
        ShadowPicovrSDK.setIntConfig(43, 1);
        addDisplay("HDMI (type HDMI)", Display.TYPE_EXTERNAL, Display.FLAG_PRESENTATION);
        ActivityController<UnityPlayerNativeActivityPico> controller = Host.launch();
        UnityPlayerNativeActivityPico activity = controller.get();
        try {
            TextView text = activity.textView;
            assertEquals("Put on the headset to continue", text.getText().toString());
            assertEquals(0xFFFFFFFF, text.getCurrentTextColor());
            assertEquals(270f, ((FrameLayout) text.getParent()).getRotation(), 0f);
            assertTrue(activity.hmdPresentation.isShowing());
            assertSame(activity.hmdPresentation.getWindow().getDecorView(), activity.mUnityPlayer.getRootView());

            // Pause dims the prompt to 0xFF202020 and hides the presentation; resume brings back
            // white text and shows the presentation again.
            controller.pause();
            assertEquals(0xFF202020, text.getCurrentTextColor());
            assertFalse(activity.hmdPresentation.isShowing());
            controller.resume();
            assertEquals(0xFFFFFFFF, text.getCurrentTextColor());
            assertTrue(activity.hmdPresentation.isShowing());

            // Touches are swallowed in high-FPS mode.
            assertTrue(activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
            assertTrue(activity.mUnityPlayer.events.isEmpty());
        } finally {
            stopChecker(activity);
        }
    }

    @Test
    public void addedDisplayGetsMirrorPresentationUntilRemoved() throws Exception {
        // With the property at 1, a display added after launch gets the mirror presentation. The
        // wireless display is chosen over the HDMI display added first, and removing it sets the
        // field back to null.
        Props.set("persist.pvr.wfd.enable", "1");
        UnityPlayerNativeActivityPico activity = Host.launch().get();
        addDisplay("HDMI (type HDMI)", Display.TYPE_EXTERNAL, Display.FLAG_PRESENTATION);
        int wireless = addDisplay("Wireless display", Display.TYPE_WIFI, Display.FLAG_PRESENTATION);
        idle();
        assertTrue(activity.presentation.isShowing());
        assertEquals(wireless, activity.presentation.getDisplay().getDisplayId());

        ShadowDisplayManager.removeDisplay(wireless);
        idle();
        assertNull(activity.presentation);
    }

    @Test
    public void contentProtectionSecuresUnitySurface() {
        // The enable_cpt meta-data flag sets VrActivity.contentProtect, and the player's first
        // child is then a SurfaceView.
        meta("enable_cpt", 1);
        UnityPlayerNativeActivityPico activity = Host.launch().get();
        assertTrue(VrActivity.contentProtect);
        assertTrue(activity.mUnityPlayer.getChildAt(0) instanceof SurfaceView);
    }

    @Test
    public void paymentResultReachesUnity() throws Exception {
        UnityPlayerNativeActivityPico activity = Host.launch().get();
        Intent data = new Intent().putExtra("error", "none").putExtra("user_token", "t1").putExtra("scope", "pay");
        // The result becomes a JSON message for the payment callback, carrying the result code and
        // the user_token and scope extras.
        activity.onActivityResult(32973, 7, data);
        String[] message = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        assertEquals("PicoPayment", message[0]);
        assertEquals("ActivityForResultCallback", message[1]);
        JSONObject json = new JSONObject(message[2]);
        assertEquals(7, json.getInt("resultCode"));
        assertEquals("t1", json.getString("user_token"));
        assertEquals("pay", json.getString("scope"));
    }

    @Test
    public void keysReachUnityAndBackDuringIntroFinishes() {
        UnityPlayerNativeActivityPico activity = Host.launch().get();
        // Key code 1001 reaches the player as KEYCODE_BUTTON_A; outside high-FPS mode touches are
        // forwarded too, making two events.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 1001));
        assertEquals(KeyEvent.KEYCODE_BUTTON_A, ((KeyEvent) activity.mUnityPlayer.events.get(0)).getKeyCode());
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(2, activity.mUnityPlayer.events.size());

        assertTrue(PicovrSDK.initialized);
        // Back while the intro is still running finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void vsyncModeStartsAtwAndEnablesDeviceWhenIntroEnds() {
        // Config 33 at 1 with MSAA 4 starts with atwMode 0, VR mode on, the portal mode value
        // pinned here, and the device still disabled with the overlay in place.
        ShadowPicovrSDK.setIntConfig(33, 1);
        meta("MSAA", 4);
        UnityPlayerNativeActivityPico activity = Host.launch().get();
        assertEquals(0, AvrAPI.atwMode);
        assertEquals(66560, ShadowPicovrSDK.portalMode);
        assertTrue(AvrAPI.vrMode);
        assertFalse(ShadowPicovrSDK.deviceEnabled);
        RelativeLayout root = (RelativeLayout) content(activity);
        assertEquals(2, root.getChildCount());

        // After 6 s of simulated time the intro ends: the device is enabled, the overlay is
        // removed and LoadingUtils is disabled.
        idleFor(6000);
        assertTrue(ShadowPicovrSDK.deviceEnabled);
        assertEquals(1, root.getChildCount());
        assertFalse(LoadingUtils.enabled);
    }

    @Test
    public void vsyncModeStartsWithoutAnyMetaData() {
        ShadowPicovrSDK.setIntConfig(33, 1);
        // A null meta-data bundle must not stop launch; the portal mode then comes out as 65536
        // instead of the value seen with MSAA 4.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        Host.launch();
        assertEquals(65536, ShadowPicovrSDK.portalMode);
    }

    @Test
    public void homeKeyRecenterReachesUnity() {
        Host.launch();
        // Only the homekey reason reaches the player, as one setLongHomeKey call; the recenter
        // reason adds nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recenter"));
        idle();
        assertEquals(list(".setLongHomeKey()"), list(unity().toArray()));
    }

    @Test
    public void shellModeCallbacksPauseUnityOnlyWhenAsked() {
        meta("shell_mode", 1);
        ActivityController<UnityPlayerNativeActivityPico> controller = Host.launch();
        UnityPlayerNativeActivityPico activity = controller.get();
        // In shell mode, homekeyClicked pauses the player at once and a pause/resume cycle clears
        // that pause; a later plain pause leaves the player running.
        activity.homekeyClicked();
        assertTrue(activity.mUnityPlayer.paused);
        controller.pause().resume();
        assertFalse(activity.mUnityPlayer.paused);
        controller.pause();
        assertFalse(activity.mUnityPlayer.paused);

        controller.resume();
        // twiceBackExit sets up a single pause: the next activity pause pauses the player, and the
        // one after does not.
        activity.twiceBackExit();
        controller.pause();
        assertTrue(activity.mUnityPlayer.paused);
        controller.resume().pause();
        assertFalse(activity.mUnityPlayer.paused);
    }

    @Test
    public void gameCallsReachUnityAndTheEngine() {
        UnityPlayerNativeActivityPico activity = Host.launch().get();
        UnityPlayerNativeActivityPico.ipdRefreshNotify(63.5f);
        assertEquals(list("Pvr_UnitySDK", "IpdRefreshCallBack", "63.5"),
                list((Object[]) UnityPlayer.messages.get(UnityPlayer.messages.size() - 1)));

        // Only TRIM_MEMORY_RUNNING_CRITICAL reaches the player's low-memory call; RUNNING_LOW is
        // ignored.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertEquals(0, activity.mUnityPlayer.lowMemoryCalls);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        assertEquals(1, activity.mUnityPlayer.lowMemoryCalls);

        assertFalse(activity.Pvr_getMainActivityPauseStatus());
        // releaseHmdResources pauses the player and sets the pause status reported to the game to
        // true.
        activity.releaseHmdResources();
        assertTrue(activity.Pvr_getMainActivityPauseStatus());
        assertTrue(activity.mUnityPlayer.paused);
    }
}

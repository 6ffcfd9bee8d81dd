/*
 * Tests when the host activity starts the see-through boundary setting and which intent_extra_type
 * it passes. Each case first sets system properties, manifest metadata or fields on the shadowed
 * SDK, then launches the activity and drains the started-activity queue with nextSeeThrough. Key
 * handling depends on ShadowPicovrSDK.dialogState. At 0, keys are consumed and a key release opens
 * the setting with boundaryExtraType. At -1, keys pass through to the player's event list.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;


import host.Host;
import host.HostTest;
import host.Props;
import host.ShadowPicovrSDK;

import org.junit.Test;

public class BoundaryTest extends HostTest {

    /**
     * Pops started activities until one belongs to the setting package, discarding the others.
     * Each call consumes the queue, so an intent is seen once. Null means no matching launch since
     * the previous drain.
     */
    private Intent nextSeeThrough() {
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getPackageName().equals("com.prilevik.seethrough.setting")) {
                return i;
            }
        }
        return null;
    }

    private static KeyEvent down(int code) {
        return new KeyEvent(KeyEvent.ACTION_DOWN, code);
    }

    private static KeyEvent up(int code) {
        return new KeyEvent(KeyEvent.ACTION_UP, code);
    }

    /**
     * A boundary path plus a restart flag of "true" make the launch open the setting with type -1.
     * The launch also writes the flag back to "false" and leaves the player paused.
     */
    @Test
    public void resumeAfterSixDofRestartOpensSeeThroughSetting() {
        Props.set("sys.pxr.boundary_path", "/data/boundary");
        Props.set("pxr.service.6dof.restarted", "true");
        UnityPlayerNativeActivityPico activity = Host.launch().get();
        assertEquals(-1, nextSeeThrough().getIntExtra("intent_extra_type", 0));
        assertEquals("false", Props.get("pxr.service.6dof.restarted"));
        assertTrue(activity.mUnityPlayer.paused);
    }

    @Test
    public void globalOrAppOptOutBlocksTheBoundary() {
        Props.set("sys.pxr.boundary_path", "/data/boundary");
        Props.set("pxr.service.6dof.restarted", "true");
        // The global enable property at "0" blocks the launch even though the persist property is
        // "1". Because nothing consumes the restart flag, it stays "true".
        Props.set("pvr.config.seethrough.enable", "0");
        Props.set("persist.pvrcon.seethrough.enable", "1");
        Host.launch();
        assertNull(nextSeeThrough());
        assertEquals("true", Props.get("pxr.service.6dof.restarted"));

        // Second phase: the global property is back on, but the app's enable_boundary metadata is
        // 0. Even an explicit startBoundarySetting call then starts nothing.
        meta("enable_boundary", 0);
        Props.set("pvr.config.seethrough.enable", "1");
        UnityPlayerNativeActivityPico activity = Host.launch().get();
        activity.startBoundarySetting(false);
        // Advances the looper 500 ms so any launch that startBoundarySetting posts with a delay
        // has had time to run.
        idleFor(500);
        assertNull(nextSeeThrough());
    }

    @Test
    public void keysWhileDialogShowsOpenSettingWithTheirType() {
        Props.set("sys.pxr.boundary_path", "/data/boundary");
        UnityPlayerNativeActivityPico activity = Host.launch().get();
        // With dialogState 0 the dialog counts as showing. The activity forwards
        // boundaryExtraType, 5 here, as the intent extra.
        ShadowPicovrSDK.dialogState = 0;
        ShadowPicovrSDK.boundaryExtraType = 5;
        // Both the down and the up return true. The launch is only checked after the up, so this
        // does not show which of the two starts it.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BUTTON_A, down(KeyEvent.KEYCODE_BUTTON_A)));
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BUTTON_A, up(KeyEvent.KEYCODE_BUTTON_A)));
        assertEquals(5, nextSeeThrough().getIntExtra("intent_extra_type", 0));

        // Other keys are swallowed; BACK is too when bit 0x8 of config 65 is set.
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_DPAD_UP, up(KeyEvent.KEYCODE_DPAD_UP)));
        ShadowPicovrSDK.setIntConfig(65, 8);
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, up(KeyEvent.KEYCODE_BACK)));
        // Neither the DPAD release nor the BACK release under config bit 0x8 opened the setting or
        // reached the player.
        assertNull(nextSeeThrough());
        assertTrue(activity.mUnityPlayer.events.isEmpty());

        // A negative extra type is refused.
        ShadowPicovrSDK.setIntConfig(65, 0);
        ShadowPicovrSDK.boundaryExtraType = -1;
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, up(KeyEvent.KEYCODE_BACK));
        assertNull(nextSeeThrough());

        // With the argument true, the launch carries type 2 even though the SDK type is still -1.
        activity.startBoundarySetting(true);
        idleFor(500);
        assertEquals(2, nextSeeThrough().getIntExtra("intent_extra_type", 0));

        // At -1 the dialog is not showing, so the DPAD release reaches the player as exactly one
        // event.
        ShadowPicovrSDK.dialogState = -1;
        activity.onKeyUp(KeyEvent.KEYCODE_DPAD_UP, up(KeyEvent.KEYCODE_DPAD_UP));
        assertEquals(1, activity.mUnityPlayer.events.size());
    }
}

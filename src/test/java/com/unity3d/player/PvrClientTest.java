/*
 * Tests the display-service connection and how PvrClient turns its callbacks and display events
 * into activity actions. Host.pvrService is a fake service bound at launch. Its pushStatus and
 * pushInterrupt methods call the registered callbacks, and the results appear in the player's
 * message list, in ShadowPvrClient.interrupts or in the activity state once the looper runs. The
 * manager cases build PvrServiceManager singletons directly and clear its static instance between
 * them. They check return codes before the connection, after it and on a refused bind. The last
 * case checks the volume, home, confirm and back mappings of display events.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.KeyEvent;

import com.brilerel.vrlib.HomeKeyReceiver;
import com.brilerel.vrlib.PvrClient;
import com.prilevik.pvrservice.PvrServiceManager;

import host.Host;
import host.HostTest;
import host.ShadowPicovrSDK;
import host.ShadowPvrClient;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PvrClientTest extends HostTest {

    @Test
    public void serviceStatusAndInterruptsReachTheActivity() throws Exception {
        UnityPlayerNativeActivityPico activity = Host.launch().get();
        assertNotNull(Host.pvrService.clientListener);
        assertNotNull(Host.pvrService.statusCallback);
        HomeKeyReceiver.unityObjectName = "Game";

        // Status 11 becomes an orientation-reset call to the player, and the interrupt value 123
        // is forwarded unchanged.
        Host.pvrService.pushStatus(11, null);
        Host.pvrService.pushInterrupt(123L);
        idle();
        assertEquals(list("Game.onHmdOrientationReseted()"), list(unity().toArray()));
        assertEquals(list(123L), list(ShadowPvrClient.interrupts.toArray()));

        // Status 4, even with an empty data array, finishes the activity.
        Host.pvrService.pushStatus(4, new int[0]);
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void registrationFailsBeforeConnectionOrBinding() throws Exception {
        Handler handler = new Handler(Looper.getMainLooper());
        PvrServiceManager manager = PvrServiceManager.getInstance(app, handler);
        // Registration returns -2 until the looper delivers the connection, and 0 afterwards.
        assertEquals(-2, manager.setDisplayInterruptCallback(t -> { }));
        idle();
        assertEquals(0, manager.setDisplayInterruptCallback(t -> { }));

        set(PvrServiceManager.class, "instance", null);
        // With the service refusing the bind, getInstance still returns a manager, but
        // registration reports -1.
        shadowOf(app).declareComponentUnbindable(Host.PVR_SERVICE);
        PvrServiceManager rejected = PvrServiceManager.getInstance(app, handler);
        assertEquals(-1, rejected.setClientStatusCallback((s, d) -> { }));
        rejected.release();

        // Without a handler a rejected bind returns at once: no connection will come to wait for.
        Thread caller = new Thread(() -> PvrServiceManager.getInstance(app, null));
        // Daemon, so a caller stuck in getInstance cannot keep the JVM alive. The join waits up to
        // 5 s, and the thread must have ended by then.
        caller.setDaemon(true);
        caller.start();
        caller.join(5000);
        assertFalse(caller.isAlive());
    }

    @Test
    public void failedListenerRegistrationStillReportsTheConnection() {
        // Every transaction throws, so registering the listener over this binder fails.
        Binder failing = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                throw new RemoteException("registration failed");
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setComponent(Host.PVR_SERVICE), Host.PVR_SERVICE, failing);
        List<Integer> ready = new ArrayList<>();
        // The handler records each message code it receives. Despite the failed registration, one
        // message with what 1 arrives.
        PvrServiceManager.getInstance(app, new Handler(Looper.getMainLooper(), m -> ready.add(m.what)));
        idle();
        assertEquals(list(1), list(ready.toArray()));
    }

    @Test
    public void displayEventRules() throws Exception {
        ShadowPicovrSDK.setIntConfig(43, 1);
        UnityPlayerNativeActivityPico activity = Host.launch().get();
        // The client is held in a private field and read by reflection.
        PvrClient client = (PvrClient) get(activity, "pvrClient");
        // Drops the activities started during launch, so the launcher check below only sees
        // launches caused by the home events.
        clearStarted();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Starting at 5 makes a single step up visible as 6.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        int volume = 5;

        // Volume keys act on release and only for codes that are multiples of 3.
        client.handleDisplayEvent(new PvrClient.DisplayEvent(3, 1, 4));
        // Of the three volume events, only action 1 with code 3 changes the level, from 5 to 6.
        client.handleDisplayEvent(new PvrClient.DisplayEvent(3, 0, 3));
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        client.handleDisplayEvent(new PvrClient.DisplayEvent(3, 1, 3));
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // A long home release resets tracking once; the next home press only clears that.
        client.handleDisplayEvent(new PvrClient.DisplayEvent(0, 1, 10));
        // Code 10 on a home release sets trackingReset.
        assertTrue(client.trackingReset);
        // The next home press clears trackingReset and starts no activity. Only the press after
        // that starts the launcher package.
        client.handleDisplayEvent(new PvrClient.DisplayEvent(0, 0, 0));
        assertFalse(client.trackingReset);
        assertNull(shadowOf(app).getNextStartedActivity());
        client.handleDisplayEvent(new PvrClient.DisplayEvent(0, 0, 0));
        Intent launcher = shadowOf(app).getNextStartedActivity();
        assertEquals("com.cyvarel.vrlauncher", launcher.getComponent().getPackageName());

        // Confirm is DPAD_CENTER on this activity, back is BACK; action 1 is a key down.
        client.sendDisplayEvent(2, 1, 0);
        // sendDisplayEvent posts its work, so the looper must idle before the player's events are
        // read. Action 0 arrives as a key up.
        client.sendDisplayEvent(1, 0, 0);
        idle();
        KeyEvent confirm = (KeyEvent) activity.mUnityPlayer.events.get(0);
        KeyEvent back = (KeyEvent) activity.mUnityPlayer.events.get(1);
        assertEquals(KeyEvent.KEYCODE_DPAD_CENTER, confirm.getKeyCode());
        assertEquals(KeyEvent.ACTION_DOWN, confirm.getAction());
        assertEquals(KeyEvent.KEYCODE_BACK, back.getKeyCode());
        assertEquals(KeyEvent.ACTION_UP, back.getAction());
    }
}

package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Parcel;

import com.brilerel.vrlib.HomeKeyReceiver;
import com.brilerel.vrlib.VerifyTool;

import host.Host;
import host.HostTest;
import host.VerifyStandIn;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class VerifyTest extends HostTest {
    /**
     * Collects the codes passed to VerifyTool.callback, in arrival order.
     */
    private final List<Integer> results = new ArrayList<>();

    private void listen() {
        // Both are static, so each test sets them itself after launch.
        VerifyTool.callback = results::add;
        HomeKeyReceiver.unityObjectName = "Game";
    }

    @Test
    public void refusalFromServiceReachesCallbackAndUnity() {
        UnityPlayerNativeActivityPico activity = Host.launch().get();
        listen();
        // A return of 0 means the request was sent. Nothing is reported until the looper delivers
        // the service's reply.
        assertEquals(0, VerifyTool.verifyApp(activity, "app", "key"));
        assertEquals(list(), list(results.toArray()));
        idle();
        assertEquals(list(VerifyStandIn.REFUSED), list(results.toArray()));
        assertEquals(list("Game.verifyAPPCallback(" + VerifyStandIn.REFUSED + ")"), list(unity().toArray()));
        // Advancing 10 s after the reply adds no second result, so an answered request does not
        // also time out.
        idleFor(10000);
        assertEquals(1, results.size());
    }

    @Test
    public void missingPackageOrServiceIsReportedAtOnce() {
        listen();
        // Without the activity's binding the code is -3. Once the package is deleted it becomes
        // -2, and both are reported in that order.
        assertEquals(-3, VerifyTool.verifyApp(app, "app", "key"));
        shadowOf(app.getPackageManager()).deletePackage("com.prilevik.verify");
        assertEquals(-2, VerifyTool.verifyApp(app, "app", "key"));
        assertEquals(list(-3, -2), list(results.toArray()));
        assertEquals(list("Game.verifyAPPCallback(-3)", "Game.verifyAPPCallback(-2)"), list(unity().toArray()));
    }

    @Test
    public void silentServiceTimesOut() {
        // Replies with no exception and no data, and never calls back.
        Binder silent = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                return true;
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.prilevik.verify.VERIFY_APP").setPackage("com.prilevik.verify"),
                new ComponentName("com.prilevik.verify", "Silent"), silent);
        UnityPlayerNativeActivityPico activity = Host.launch().get();
        listen();
        assertEquals(0, VerifyTool.verifyApp(activity, "app", "key"));
        // The 10 s advance passes the timeout, which is reported as -5.
        idleFor(10000);
        assertEquals(list("Game.verifyAPPCallback(-5)"), list(unity().toArray()));
    }

    @Test
    public void disconnectRebindsAfterFiveSeconds() {
        UnityPlayerNativeActivityPico activity = Host.launch().get();
        // Calling the disconnect directly clears the static service at once. Advancing 5 s lets
        // the rebind restore it.
        activity.verifyConnection.onServiceDisconnected(null);
        assertNull(UnityPlayerNativeActivityPico.getVerifyService());
        idleFor(5000);
        assertNotNull(UnityPlayerNativeActivityPico.getVerifyService());
    }
}

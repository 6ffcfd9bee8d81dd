package system.brightness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.hardware.Sensor;
import android.provider.Settings;
import android.view.Display;

import com.brilerel.vrlib.PvrClient;
import com.unity3d.player.UnityPlayerNativeActivityPico;

import host.Host;
import host.HostTest;
import host.Props;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.Collections;

import pvr.manager.PvrManager;

public class SystemTest extends HostTest {

    @Test
    public void systemFeaturesGoThroughPvrManagerService() {
        assertTrue(PvrManager.getInstance(app).setSystemFeatures(1, "90,Window"));
        assertEquals("90", Host.pvrManager.windows.get("Window").get(1));
        assertFalse(PvrManager.getInstance(app).setSystemFeatures(0, "no window"));
    }

    @Test
    public void sixDofFlagsAreReportedOnceAndCleared() throws Exception {
        Props.set("pxr.service.6dof.restarted", "TRUE");
        Props.set("pvr.service.6dof.stopped", "true");
        // The first call reports the flag and clears it, so the second call sees it cleared and
        // returns false.
        assertTrue(SysActivityUtils.restartDof(app));
        assertFalse(SysActivityUtils.restartDof(app));
        assertTrue(SysActivityUtils.stopDof(app));
        assertFalse(SysActivityUtils.stopDof(app));
        // The clearing goes through the service, which writes the property as "false".
        assertEquals("false", Props.get("pvr.service.6dof.stopped"));

        // Without the service nothing clears the flag.
        set(PvrManager.class, "internal", null);
        set(pvr.manager.PvrManagerInternal.class, "pm", null);
        set(pvr.manager.PvrManagerInternal.class, "binder", null);
        // Removes the registered "pvr_manager" binder, so the flag can no longer be cleared and
        // stays true on every call.
        host.ShadowServiceRegistry.reset();
        Props.set("pvr.service.6dof.stopped", "true");
        assertTrue(SysActivityUtils.stopDof(app));
        assertTrue(SysActivityUtils.stopDof(app));
    }

    @Test
    public void permissionDialogOnTopReappliesSystemBrightness() throws Exception {
        // 51 out of the 0–255 range, which the window should later show as 51/255 ≈ 0.2.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        addDisplay("HDMI (type HDMI)", Display.TYPE_EXTERNAL, Display.FLAG_PRESENTATION);
        UnityPlayerNativeActivityPico activity = Host.launch().get();
        // Stops the activity's own checker so that only the checker started below acts on the
        // window.
        stopChecker(activity);
        assertEquals(51, SysActivityUtils.getScreenBrightness(activity));
        // -1 is Android's "no override": the window still follows the system brightness.
        assertEquals(-1f, activity.getWindow().getAttributes().screenBrightness, 0f);

        // Makes the package installer's permission activity the top task that the checker sees.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.android.packageinstaller",
                "com.android.packageinstaller.permission.ui.GrantPermissionsActivity");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        Object lock = new Object();
        PvrClient.TopActivityChecker checker = new PvrClient.TopActivityChecker(activity, lock);
        checker.start();
        // One 10-second deadline bounds both waiting loops, so a checker that never acts or never
        // ends fails the test instead of hanging it.
        long end = System.currentTimeMillis() + 10000;
        while (activity.getWindow().getAttributes().screenBrightness < 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            // Lets main-looper work queued from the checker thread run, so the window attributes
            // can change.
            idle();
        }
        assertEquals(51 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        checker.setStopped(true);
        while (checker.isAlive() && System.currentTimeMillis() < end) {
            // Notified on each pass so that a checker waiting on the lock wakes and sees it is
            // stopped.
            synchronized (lock) {
                lock.notifyAll();
            }
            idle();
            checker.join(10);
        }

        SysActivityUtils.sensorListener.onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(Shadow.newInstanceOf(Sensor.class)).setValues(new float[]{120f}).build());
        assertEquals(120, SysActivityUtils.cachedBrightness);
    }
}

package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.display.DisplayManager;
import android.hardware.display.DisplayManagerGlobal;
import android.util.SparseArray;
import android.os.Looper;
import android.view.DisplayInfo;

import com.brilerel.vrlib.DebugLog;
import com.brilerel.vrlib.HomeKeyReceiver;
import com.brilerel.vrlib.LoadingUtils;
import com.brilerel.vrlib.PicovrSDK;
import com.brilerel.vrlib.ResUtils;
import com.brilerel.vrlib.VerifyTool;
import com.brilerel.vrlib.VrActivity;
import com.cyvarel.loginpaysdk.auth.callback.ListenerHolder;
import com.prilevik.pvrservice.PvrServiceManager;
import com.unity3d.player.AvrAPI;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivityPico;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import pvr.manager.PvrManager;
import pvr.manager.PvrManagerInternal;

/**
 * Each test starts from a fresh host: the app's static state (kept across tests in one sandbox) is
 * cleared and the stand-in services are installed again.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    /**
     * The Robolectric application, fetched again at the start of each test.
     */
    protected Application app;

    @Before
    public void setUpHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Nulls every static field of these three classes that is neither primitive nor final.
        // Field.set with null throws on a primitive field, and a static final field cannot be set
        // this way, so both kinds are skipped.
        for (Class<?> c : new Class<?>[]{PvrManager.class, PvrManagerInternal.class, PvrServiceManager.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()
                        && !Modifier.isFinal(f.getModifiers())) {
                    set(c, f.getName(), null);
                }
            }
        }
        set(UnityPlayerNativeActivityPico.class, "activitypico", null);
        set(UnityPlayerNativeActivityPico.class, "verifyService", null);
        UnityPlayerNativeActivityPico.bypass_presentation = -1;
        UnityPlayerNativeActivityPico.isActivated = false;
        set(HomeKeyReceiver.class, "active", false);
        HomeKeyReceiver.unityObjectName = "";
        LoadingUtils.enabled = true;
        PicovrSDK.initialized = false;
        VerifyTool.verifying = false;
        VerifyTool.appId = null;
        VerifyTool.appKey = null;
        VerifyTool.callback = null;
        VrActivity.contentProtect = false;
        set(DebugLog.class, "initialized", false);
        set(ResUtils.class, "locale", null);
        ResUtils.resLoaded = false;
        ListenerHolder.listener = null;
        UnityPlayer.messages.clear();
        AvrAPI.atwMode = -1;
        AvrAPI.vrMode = false;
        // Empties the natives' config tables and recorded interrupts so values a test set do not
        // leak into the next one.
        ShadowPicovrSDK.reset();
        ShadowPvrClient.reset();
        Host.setUp();
    }

    /**
     * Sets a static field, which is why the receiver is null. getDeclaredField looks only at c
     * itself, so a field inherited from a superclass throws NoSuchFieldException.
     */
    protected static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Reads an instance field declared on o's runtime class itself; fields of superclasses are not
     * found.
     */
    protected static Object get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Writes into the metaData of the installed package's application info, so the bundle must
     * already exist for putInt to work.
     */
    protected void meta(String key, int value) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putInt(key, value);
    }

    /** Forgets the activities started so far. */
    protected void clearStarted() {
        // getNextStartedActivity removes the intent it returns, so looping until null empties the
        // queue.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    protected static void idle() {
        // Runs the tasks on the main looper that are due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long ms) {
        // Moves the main looper's clock forward by ms and runs the tasks that fall due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The messages that reached Unity, as "object.method(message)". */
    protected static List<String> unity() {
        // For example, the entry {"Obj", "m", "x"} becomes "Obj.m(x)".
        return UnityPlayer.messages.stream().map(m -> m[0] + "." + m[1] + "(" + m[2] + ")")
                .collect(Collectors.toList());
    }

    /** A copy of display id's info with the given name, type and flags. */
    private static DisplayInfo info(int id, String name, int type, int flags) {
        // Copies the existing display's info, so size, density and the other fields match that
        // display and only these three differ.
        DisplayInfo info = new DisplayInfo(DisplayManagerGlobal.getInstance().getDisplayInfo(id));
        info.name = name;
        info.type = type;
        info.flags = flags;
        return info;
    }

    /**
     * Invokes a non-public method of the shadow behind DisplayManagerGlobal. getDeclaredMethod
     * needs the exact parameter types, which is why callers pass them.
     */
    private static Object displays(String method, Class<?>[] types, Object... args) throws Exception {
        Object shadow = Shadow.extract(DisplayManagerGlobal.getInstance());
        Method m = shadow.getClass().getDeclaredMethod(method, types);
        m.setAccessible(true);
        return m.invoke(shadow, args);
    }

    /** Adds a display like the default one, with the given name, type and flags. */
    protected static int addDisplay(String name, int type, int flags) throws Exception {
        // The shadow returns the new display's id, boxed, and the cast unboxes it.
        return (int) displays("addDisplay", new Class<?>[]{DisplayInfo.class}, info(0, name, type, flags));
    }

    /** Gives an existing display another name, type and flags. */
    protected static void changeDisplay(int id, String name, int type, int flags) throws Exception {
        displays("changeDisplay", new Class<?>[]{int.class, DisplayInfo.class}, id, info(id, name, type, flags));
        // Drops the cached DisplayInfo so the next lookup reads the changed values.
        DisplayManagerGlobal.invalidateLocalDisplayInfoCaches();
        // Display objects keep their type: let the app's display manager make new ones.
        Object cache = get(RuntimeEnvironment.getApplication().getSystemService(DisplayManager.class), "mDisplayCache");
        ((SparseArray<?>) get(cache, "mDisplayCache")).clear();
    }

    /** Ends the activity's top activity checker thread. */
    protected static void stopChecker(UnityPlayerNativeActivityPico activity) throws Exception {
        Object checker = get(activity, "topActivityChecker");
        // The flag is set before notifying so that a thread waiting on the lock wakes to find it
        // set.
        checker.getClass().getMethod("setStopped", boolean.class).invoke(checker, true);
        Object lock = get(activity, "lock");
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    protected static List<Object> list(Object... items) {
        // Arrays.asList gives a fixed-size list backed by the array: add and remove throw
        // UnsupportedOperationException.
        return Arrays.asList(items);
    }
}

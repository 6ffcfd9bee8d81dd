package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.ServiceManager;

import com.unity3d.player.UnityPlayerNativeActivityPico;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The Android host's part: installs the headset's service packages, binds their stand-ins to the
 * intents the code uses, registers "pvr_manager", and launches the activity as a user would.
 */
public final class Host {
    public static final ComponentName PVR_SERVICE =
            new ComponentName("com.prilevik.pvrservice", "com.prilevik.pvrservice.PvrService");
    public static PvrServiceStandIn pvrService;
    public static PvrManagerStandIn pvrManager;
    public static VerifyStandIn verifyService;

    public static void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Props.clear();
        pvrService = new PvrServiceStandIn();
        pvrManager = new PvrManagerStandIn();
        verifyService = new VerifyStandIn();
        install(app, "com.prilevik.pvrservice");
        install(app, "com.prilevik.verify");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setComponent(PVR_SERVICE), PVR_SERVICE, pvrService);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.prilevik.verify.VERIFY_APP").setPackage("com.prilevik.verify"),
                new ComponentName("com.prilevik.verify", "com.prilevik.verify.VerifyService"), verifyService);
        ServiceManager.addService("pvr_manager", pvrManager);
    }

    public static void install(Application app, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** onCreate, the storage permission granted when asked, then onStart and onResume. */
    public static ActivityController<UnityPlayerNativeActivityPico> launch() {
        ActivityController<UnityPlayerNativeActivityPico> controller =
                Robolectric.buildActivity(UnityPlayerNativeActivityPico.class).create();
        UnityPlayerNativeActivityPico activity = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) {
                results[i] = PackageManager.PERMISSION_GRANTED;
            }
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }
}

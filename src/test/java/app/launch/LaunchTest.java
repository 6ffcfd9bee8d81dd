/*
 * Robolectric tests for AppUtils.startActivity routing and for TransferStationActivity, built on
 * HostTest's app context, display helpers, idle() and Props. Each routing test registers a
 * resolvable activity. It then checks whether the intent was started directly, wrapped in a shell
 * intent or broadcast, which depends on the current display, the app's meta-data and a persisted
 * property.
 */
package app.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.Display;

import com.cyvarel.loginpaysdk.auth.TransferStationActivity;
import com.cyvarel.loginpaysdk.auth.callback.ListenerHolder;
import com.cyvarel.loginpaysdk.auth.callback.ResultListener;
import com.unity3d.player.UnityPlayerNativeActivityPico;

import host.HostTest;
import host.Props;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

public class LaunchTest extends HostTest {
    private final List<String> results = new ArrayList<>();

    /**
     * Registers one resolvable activity for a fresh action. Its meta-data carry the app type,
     * which is left out when type is null, and an isPUI int of 1 or 0.
     */
    private Intent app(String type, boolean pui) {
        Intent intent = new Intent("com.example.OPEN");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example";
        info.activityInfo.name = "com.example.Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.metaData = new Bundle();
        if (type != null) {
            info.activityInfo.metaData.putString("pvr.app.type", type);
        }
        info.activityInfo.applicationInfo.metaData = new Bundle();
        info.activityInfo.applicationInfo.metaData.putInt("isPUI", pui ? 1 : 0);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
        return intent;
    }

    @Test
    public void twoDimensionalAppStartsOnTheInternalDisplay() throws Exception {
        changeDisplay(0, "Built-in", Display.TYPE_INTERNAL, 0);
        AppUtils.startActivity(app, app(null, false));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.Main", started.getComponent().getClassName());
        // A direct start sets NEW_TASK and RESET_TASK_IF_NEEDED and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED, started.getFlags());
    }

    @Test
    public void routingOffTheShellDisplay() {
        // Off the shell display, an unresolved intent starts nothing and a PUI app goes to the
        // shell action. Once the property is 1, a non-PUI 2d app is also wrapped, with the
        // original intent in the "intent" extra.
        AppUtils.startActivity(app, new Intent("com.example.NOTHING"));
        assertNull(shadowOf(app).getNextStartedActivity());
        AppUtils.startActivity(app, app("2d", true));
        assertEquals("pvr.intent.action.VRSHELL", shadowOf(app).getNextStartedActivity().getAction());
        Props.set("persist.pvr.launch.vrshell", "1");
        Intent wrapped = app("2d", false);
        AppUtils.startActivity(app, wrapped);
        Intent shell = shadowOf(app).getNextStartedActivity();
        assertEquals("pvr.intent.action.VRSHELL", shell.getAction());
        assertEquals(wrapped, shell.getParcelableExtra("intent"));
    }

    @Test
    public void routingOnTheShellDisplay() throws Exception {
        changeDisplay(0, "PvrShellDisplay", Display.TYPE_VIRTUAL, 0);
        // A property value that does not parse as a number must not break routing.
        Props.set("persist.pvr.launch.vrshell", "not a number");
        AppUtils.startActivity(app, app("vr", false));
        AppUtils.startActivity(app, app("2d", false));
        assertNull(shadowOf(app).getNextStartedActivity());
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // On the shell display, both the vr app and the non-PUI 2d app are broadcast instead of
        // started, and the second broadcast carries the resolved component; a PUI app is still
        // started directly.
        assertEquals(2, broadcasts.size());
        assertEquals("pvr.intent.action.START_ACTIVITY", broadcasts.get(0).getAction());
        assertEquals("com.example.Main", ((Intent) broadcasts.get(1).getParcelableExtra("intent")).getComponent().getClassName());
        AppUtils.startActivity(app, app("2d", true));
        assertEquals("com.example.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void transferStationHandsResultsToTheListener() {
        ListenerHolder.listener = new ResultListener() {
            @Override
            public void onResult(int requestCode, int resultCode, Intent intent) {
                results.add(requestCode + "/" + resultCode + "/" + (intent == null ? "null" : intent.getStringExtra("k")));
            }
        };
        ActivityController<TransferStationActivity> controller = Robolectric.buildActivity(TransferStationActivity.class,
                new Intent().putExtra("result_code", 5).putExtra("k", "v")).create();
        idle();
        assertEquals(true, controller.get().isFinishing());
        controller.newIntent(new Intent().putExtra("k", "w"));
        idle();
        Robolectric.buildActivity(TransferStationActivity.class).create();
        idle();
        // The request code is the same each time. The result code comes from the result_code
        // extra; it is -1 when a new intent lacks that extra, and 0 with a null intent when the
        // activity is built without an intent.
        assertEquals(List.of("32973/5/v", "32973/-1/w", "32973/0/null"), results);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void transferStationOffTheMainDisplayRelaunchesTheLauncher() throws Exception {
        changeDisplay(0, "Other", Display.TYPE_EXTERNAL, 0);
        // The added internal display is the main one. Because the activity runs on the external
        // display, it restarts UnityPlayerNativeActivityPico for a result, with the launch display
        // set to the internal display's id.
        int main = addDisplay("Built-in", Display.TYPE_INTERNAL, 0);
        TransferStationActivity activity = Robolectric.buildActivity(TransferStationActivity.class).create().get();
        idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UnityPlayerNativeActivityPico.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(main, ActivityOptions.fromBundle(started.options).getLaunchDisplayId());
    }
}

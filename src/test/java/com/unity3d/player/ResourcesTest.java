/*
 * Tests three things: lookups in the bundled res JSON through ResUtils, the permission toast that
 * VrDataUtils sends to an agent service, and the VrConfigUtils and DebugLog checks that read int
 * configs from the shadowed SDK. A lookup takes a key and a type index. The same key can yield a
 * string, a number, a float or a colour depending on that index. Misses fall back to null, 0 or
 * 0f. The toast cases make an agent service resolvable by its action and read the JSON from the
 * toast_flag extra.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.brilerel.vrlib.DebugLog;
import com.brilerel.vrlib.HmdPermissionToastKeys;
import com.brilerel.vrlib.ResUtils;
import com.brilerel.vrlib.VrConfigUtils;
import com.brilerel.vrlib.VrDataUtils;

import host.Host;
import host.HostTest;
import host.ShadowPicovrSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Locale;

public class ResourcesTest extends HostTest {

    @Test
    public void bundledResJsonLoadsAndResolvesEachType() {
        ResUtils.init(app);
        assertTrue(ResUtils.resLoaded);
        String text = "Take off the headset to answer the permission request";
        // Index 1 gives the text colour as a hex string, index 2 the toast text, and index 4 on
        // the size key the string "toast".
        assertEquals("FFFFFFFF", ResUtils.getStringValue(HmdPermissionToastKeys.textColorKey, 1));
        assertEquals(text, ResUtils.getStringValue(HmdPermissionToastKeys.textKey, 2));
        assertEquals("toast", ResUtils.getStringValue(HmdPermissionToastKeys.textSizeKey, 4));
        assertEquals("/product/etc/screensaverhint.png",
                ResUtils.getStringValue("config.lg_phone_main_screen.image.drawable", 5));
        // getNumber reads the same keys as numbers. Index 0 on the size key gives 28, and index 1
        // parses the background colour into the ARGB int 0xFF202020.
        assertEquals(28, ResUtils.getNumber(HmdPermissionToastKeys.textSizeKey, 0));
        assertEquals(0xFF202020, ResUtils.getNumber(HmdPermissionToastKeys.backgroundColorKey, 1));
        assertEquals(1, ResUtils.getNumber(HmdPermissionToastKeys.enabledKey, 4));
        assertEquals(2.562f, ResUtils.getFloat("config.boundary_dialog.dpi", 4), 0f);
        assertEquals(0xFFFFFFFF, ResUtils.getColor("white"));
        assertEquals(text, ResUtils.getLocalizedString("hmd_permission_toast_text"));
    }

    @Test
    public void lookupsFallBack() {
        Locale saved = Locale.getDefault();
        try {
            // Under a French default locale the English text comes back, which is the fallback
            // this test expects for a locale without the string.
            Locale.setDefault(Locale.FRENCH);
            ResUtils.init(app);
            assertEquals("Put on the headset to continue", ResUtils.getLocalizedString("main_screen_text"));
        } finally {
            // Restored in finally so the locale change cannot leak into later tests.
            Locale.setDefault(saved);
        }
        // A missing key under config and an unknown top-level key both give null.
        assertNull(ResUtils.getStringValue("config.missing", 4));
        assertNull(ResUtils.getStringValue("nothing.here.at.all", 4));
        // Unknown colours, missing floats, and a type index the key lacks all give zero. An
        // unknown index 9 on the text colour key gives the name "white" instead of its hex form.
        assertEquals(0, ResUtils.getNumber("config.lg_phone_main_screen.type", 2));
        assertEquals(0, ResUtils.getColor("no_such_colour"));
        assertEquals(0f, ResUtils.getFloat("config.boundary_dialog.none", 4), 0f);
        assertEquals("white", ResUtils.getStringValue(HmdPermissionToastKeys.textColorKey, 9));
    }

    /**
     * Registers a service for the agent action so the toast can resolve a package and class to
     * start.
     */
    private void agentService() {
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.prilevik.agent";
        info.serviceInfo.name = "com.prilevik.agent.ToastService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("com.lg.uplus.agent.service_action"), info);
    }

    @Test
    public void hmdPermissionToastSendsItsJsonToTheAgent() throws Exception {
        agentService();
        UnityPlayerNativeActivityPico activity = Host.launch().get();
        // Drains the services started during launch, so the next pop is the toast itself.
        while (shadowOf(app).getNextStartedService() != null) {
        }
        // Null or empty arguments are filled from the res JSON, while the size "40" is passed
        // through as given.
        VrDataUtils.showToast(activity, null, "", "40", null);
        Intent shown = shadowOf(app).getNextStartedService();
        assertEquals("com.prilevik.agent.ToastService", shown.getComponent().getClassName());
        JSONObject json = new JSONObject(shown.getStringExtra("toast_flag"));
        assertEquals("Take off the headset to answer the permission request", json.getString("text"));
        assertEquals("FFFFFFFF", json.getString("textColor"));
        assertEquals("40", json.getString("textSize"));
        assertEquals("FF202020", json.getString("backgroundColor"));

        // The finish toast goes to the same service with a fixed JSON body.
        VrDataUtils.sendFinishToast(activity);
        assertEquals("{\"finish\":\"finish\"}", shadowOf(app).getNextStartedService().getStringExtra("toast_flag"));

        // With bypass_presentation metadata at 1, neither the toast nor the finish starts a
        // service.
        meta("bypass_presentation", 1);
        VrDataUtils.showToast(activity, null, null, null, null);
        VrDataUtils.sendFinishToast(activity);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void configFlagsAndDebugLogGate() {
        // Each flag is false until its config is set: 16 to 300, 23 to any value including 0 here,
        // and 26 to 5.
        assertFalse(VrConfigUtils.isHighFpsMode());
        ShadowPicovrSDK.setIntConfig(16, 300);
        assertTrue(VrConfigUtils.isHighFpsMode());
        assertFalse(VrConfigUtils.isCpuLevelConfigSet());
        ShadowPicovrSDK.setIntConfig(23, 0);
        assertTrue(VrConfigUtils.isCpuLevelConfigSet());
        ShadowPicovrSDK.setIntConfig(26, 5);
        assertTrue(VrConfigUtils.isHighPerformanceMode());

        // The log level is cached. Level 1 hides the line, changing the config to 2 still hides
        // it, and only after initLogLevel does a line print, giving one entry in total.
        ShadowPicovrSDK.setIntConfig(27, 1);
        DebugLog.log("Gate", "hidden");
        ShadowPicovrSDK.setIntConfig(27, 2);
        DebugLog.log("Gate", "still hidden, level read once");
        DebugLog.initLogLevel();
        DebugLog.log("Gate", "shown");
        assertEquals(1, ShadowLog.getLogsForTag("Gate").size());

        // An MSAA value of 3 leaves portalMode at -1, while 8 sets it to 67584.
        VrDataUtils.initPortalSdkWithMsaa(3);
        assertEquals(-1, ShadowPicovrSDK.portalMode);
        VrDataUtils.initPortalSdkWithMsaa(8);
        assertEquals(67584, ShadowPicovrSDK.portalMode);
    }
}

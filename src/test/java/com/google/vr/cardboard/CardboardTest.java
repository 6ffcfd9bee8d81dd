/*
 * Robolectric tests for the Cardboard helpers: choosing a configuration activity, the info and
 * store dialogs, storing and measuring display and viewer parameters, display metrics and cutouts,
 * and nano message round trips. configurer() registers a CONFIGURE resolver with a given priority
 * and installs its package, flagged as system or not.
 */
package com.google.vr.cardboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Insets;
import android.os.Environment;
import android.view.Display;
import android.view.DisplayCutout;

import com.google.protobuf.nano.MessageNano;
import com.google.vr.sdk.proto.nano.CardboardDevice.DeviceParams;
import com.google.vr.sdk.proto.nano.Display.DisplayParams;
import com.google.vr.vrcore.controller.api.a.a_2;

import host.HostTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

public class CardboardTest extends HostTest {
    private static final String CONFIGURE = "com.google.vrtoolkit.cardboard.CONFIGURE";

    private void configurer(String packageName, int priority, boolean system) {
        ResolveInfo info = new ResolveInfo();
        info.priority = priority;
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Configure";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(CONFIGURE), info);
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = packageName;
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = packageName;
        pkg.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(app.getPackageManager()).installPackage(pkg);
    }

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void configureStartsTheSystemConfigurerOnAPriorityTie() {
        // Only com.google. packages count, so the priority 9 resolver is ignored; of the two at
        // priority 5, the system package wins.
        configurer("com.google.a", 5, false);
        configurer("com.google.b", 5, true);
        configurer("com.other.c", 9, true);
        Activity activity = activity();
        da.a(activity);
        assertEquals("com.google.b.Configure", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void configureOffersAChooserForATie() {
        // When the best priority is tied and neither of the tied packages is a system package, the
        // implicit CONFIGURE intent is started instead, with no component and no dialog; the
        // lower-priority system package does not win.
        configurer("com.google.a", 3, false);
        configurer("com.google.b", 3, false);
        configurer("com.google.c", 2, true);
        Activity activity = activity();
        da.a(activity);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(CONFIGURE, chooser.getAction());
        assertNull(chooser.getComponent());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void configureWithoutCardboardShowsTheStoreDialog() {
        // With no eligible configurer, a dialog is shown and the storage permission is requested;
        // the positive button opens the store page.
        configurer("com.other.c", 9, true);
        Activity activity = activity();
        da.a(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Cardboard viewer", shadowOf(dialog).getTitle().toString());
        assertEquals(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        // Skips started intents that carry no data until it reaches the ACTION_VIEW intent for the
        // store page.
        while (store.getData() == null) {
            store = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=com.google.samples.apps.cardboarddemo"));
    }

    @Test
    public void infoDialogGotItRunsTheCallback() {
        boolean[] ran = {false};
        // The negative button cancels the dialog, and the cancel runs the callback passed to da.a.
        AlertDialog dialog = da.a(activity(), z.dialog_title, z.dialog_message_no_cardboard, () -> ran[0] = true);
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(ran[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void displayParamsAreStoredOrMeasured() throws Exception {
        // With no phone_params file, the params are measured from the display, so no bezel height
        // is set; once the file exists, its values are used.
        s params = new s(app);
        DisplayParams measured = params.b();
        // The measured x ppi must equal the xdpi that i.a reports for the default display.
        assertEquals(i.a(i.a(app)).xdpi, measured.getXPpi(), 0f);
        assertFalse(measured.hasBottomBezelHeight());

        File dir = new File(Environment.getExternalStorageDirectory(), "Cardboard");
        dir.mkdirs();
        Files.write(new File(dir, "phone_params").toPath(), MessageNano.toByteArray(new DisplayParams().setXPpi(400f).setYPpi(401f)));
        assertEquals(401f, params.b().getYPpi(), 0f);

        // The viewer bytes survive a store and reload unchanged, because DeviceParams keeps every
        // field as unknown; storing null reports success and leaves nothing to read.
        byte[] viewer = {10, 3, 'a', 'b', 'c', 16, 1};
        assertNull(params.a());
        assertTrue(params.a(MessageNano.mergeFrom(new DeviceParams(), viewer)));
        assertArrayEquals(viewer, MessageNano.toByteArray(params.a()));
        assertTrue(params.a((DeviceParams) null));
        assertNull(params.a());
    }

    @Test
    public void metricsAreLandscapeAndCutoutsSumByOrientation() {
        Display display = i.a(app);
        // Metrics are reported in landscape, so the width exceeds the height.
        assertTrue(i.a(display).widthPixels > i.a(display).heightPixels);
        assertEquals(300f, i.a(display, new DisplayParams().setXPpi(300f)).xdpi, 0f);
        assertEquals(0.003f, i.a((DisplayParams) null), 0f);
        assertEquals(0.0001f, i.a(254f), 1e-9f);

        // The insets are left 1, top 2, right 3 and bottom 4. The plain e reports no cutout,
        // giving 0; in portrait, top plus bottom gives 6, and in landscape, left plus right gives
        // 4.
        DisplayCutout cutout = new DisplayCutout(Insets.of(1, 2, 3, 4), null, null, null, null);
        e compat = new e() {
            @Override
            public e.a a(Display d) {
                return e.a.a(cutout);
            }
        };
        assertEquals(0, i.a(app, display, new e()));
        assertEquals(6, i.a(app, display, compat));
        RuntimeEnvironment.setQualifiers("+land");
        assertEquals(4, i.a(app, display, compat));

        Activity activity = activity();
        // h.a unwraps nested ContextWrappers down to the activity.
        assertSame(activity, h.a(new ContextWrapper(new ContextWrapper(activity))));
        // ha.a builds a content URI from an authority and a path.
        assertEquals("content://auth/path", ha.a("auth", "/path").toString());
        assertFalse(r.a());
    }

    @Test
    public void controllerMessageReadsBackWithUnknownFields() throws Exception {
        a_2 message = new a_2();
        message.a = new a_2.a_3().b(1).c(0).a(300);
        byte[] known = MessageNano.toByteArray(message);
        assertArrayEquals(new byte[]{10, 7, 8, 1, 16, 0, 24, (byte) 172, 2}, known);

        // Field 5 at the top and field 6 inside a_3 are unknown to the reader.
        byte[] bytes = {10, 9, 8, 1, 16, 0, 24, (byte) 172, 2, 48, 9, 42, 2, 'h', 'i'};
        a_2 read = MessageNano.mergeFrom(new a_2(), bytes);
        assertArrayEquals(bytes, MessageNano.toByteArray(read));
        // Changing the copy leaves the original's bytes unchanged, so clone copies the nested
        // message. The copy's size still equals the original length because 5, like 1, fits in one
        // varint byte.
        a_2 copy = read.clone();
        copy.a.b(5);
        assertArrayEquals(bytes, MessageNano.toByteArray(read));
        assertEquals(bytes.length, copy.getSerializedSize());
    }
}

/*
 * Tests the loading overlay that covers the activity at launch, and the LoadingUtils helpers
 * behind it. The overlay is found by child position. Its frames are sampled by drawing the decor
 * view into a bitmap and advancing the looper 100 ms per frame. Sending message 1 to the
 * activity's static handler removes the overlay, disables loading and records "1" on the host
 * manager for the activity's SurfaceView window. The other cases call the helper directly for text
 * parameters, frame-file listing and layout sizes.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilerel.vrlib.LoadingUtils;

import host.Host;
import host.HostTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/**
 * Native graphics make View.draw produce real pixels. The qualifier fixes a landscape window of
 * 800 by 450 px at mdpi, so (400, 225) is its centre.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h450dp-land-mdpi")
public class LoadingTest extends HostTest {
    /**
     * Gives the file-mode test an empty root in which it creates the img folder.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Renders the whole view into a fresh ARGB bitmap on every call, so each sample shows the
     * frame current at that moment.
     */
    private static int pixel(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    @Test
    public void overlayStepsThroughAssetFramesUntilMessageOne() {
        UnityPlayerNativeActivityPico activity = Host.launch().get();
        View window = activity.getWindow().getDecorView();
        // The content root's first child is the layout. Its child 1 is the overlay, whose child 1
        // holds the message TextView at index 0.
        RelativeLayout root = (RelativeLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        TextView text = (TextView) ((ViewGroup) ((ViewGroup) root.getChildAt(1)).getChildAt(1)).getChildAt(0);
        assertEquals("Loading, please wait", text.getText().toString());
        assertEquals(Color.WHITE, text.getCurrentTextColor());

        // The corner pixel shows the background and the centre pixel shows the current frame. Each
        // 100 ms advance moves the centre to the next asset frame: red, then green, then purple.
        assertEquals(Color.rgb(16, 32, 96), pixel(window, 10, 10));
        assertEquals(Color.rgb(176, 32, 32), pixel(window, 400, 225));
        idleFor(100);
        assertEquals(Color.rgb(32, 144, 48), pixel(window, 400, 225));
        idleFor(100);
        assertEquals(Color.rgb(128, 48, 160), pixel(window, 400, 225));

        // After message 1 only the layout's first child remains, so the overlay view has been
        // removed.
        UnityPlayerNativeActivityPico.mhandler.sendEmptyMessage(1);
        idle();
        assertEquals(1, root.getChildCount());
        assertFalse(LoadingUtils.enabled);
        String title = activity.getWindow().getAttributes().getTitle().toString();
        // The window key is "SurfaceView--" followed by the activity's window title, and its first
        // recorded value is "1".
        assertEquals("1", Host.pvrManager.windows.get("SurfaceView--" + title).get(0));
    }

    @Test
    public void textParamsRejectNonPositiveValues() {
        LoadingUtils loading = new LoadingUtils(Host.launch().get());
        // A zero in the sixth argument or -5 in the second is refused with -1. A valid call
        // returns 0 and stores its text, "y" here.
        assertEquals(-1, loading.setTextParams(100, 50, 20, true, "x", 0, 1));
        assertEquals(-1, loading.setTextParams(100, -5, 20, true, "x", 10, 1));
        assertEquals(0, loading.setTextParams(100, 50, 20, false, "y", 10, 1));
        assertEquals("y", loading.text);
    }

    @Test
    public void fileModeListsPrefixedFramesInNameOrder() throws Exception {
        LoadingUtils loading = new LoadingUtils(Host.launch().get());
        // With no img folder the list is empty. Files are created as 02, other, 01, but only the
        // two prefixed ones come back, sorted by name as absolute paths, so 01 is first.
        assertEquals(0, loading.listAnimationFiles(tmp.getRoot().getPath()).size());
        File img = tmp.newFolder("img");
        for (String name : new String[]{"loading_animation_02.png", "other.png", "loading_animation_01.png"}) {
            new File(img, name).createNewFile();
        }
        List<String> files = loading.listAnimationFiles(tmp.getRoot().getPath());
        assertEquals(2, files.size());
        assertEquals(new File(img, "loading_animation_01.png").getAbsolutePath(), files.get(0));
    }

    @Test
    public void configSizeIsScaledAndNeedsBothSides() throws Exception {
        LoadingUtils loading = new LoadingUtils(Host.launch().get());
        // createLayout must run before getAnimation and the params calls, which read the animation
        // it builds.
        loading.createLayout(new View(app));
        // Asset frames get a 200 by 200 px box on this mdpi screen.
        ViewGroup.LayoutParams params = loading.calculateAssetParams(loading.getAnimation());
        assertEquals(200, params.width);
        assertEquals(200, params.height);
        // File-mode params come back null under this configuration, which the test name ties to a
        // size needing both sides set.
        assertNull(loading.calculateFileParams(loading.getAnimation()));
    }
}

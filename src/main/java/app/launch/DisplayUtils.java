/*
 * Finds display ids by scanning the DisplayManager's displays and reading each one's type through
 * reflection; AppUtils uses both lookups to choose a launch display.
 */
package app.launch;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

public class DisplayUtils {

    // Display.getType() is hidden, so it is called via reflection
    public static int getDisplayType(Display display) {
        // Any reflection failure is printed and yields 0, which neither lookup matches.
        int type = 0;
        try {
            type = Integer.parseInt(String.valueOf(Class.forName("android.view.Display").getMethod("getType").invoke(display)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return type;
    }

    public static Display[] getDisplays(Context context) {
        DisplayManager dm = (DisplayManager)context.getSystemService(Context.DISPLAY_SERVICE);
        return dm.getDisplays();
    }

    public static int findInternalDisplayId(Context context) {
        // Returns the id of the first display of type 1, or 0 if none has it.
        int displayId = 0;
        Display[] displays = getDisplays(context);
        for (Display display : displays) {
            int type = getDisplayType(display);
            if (type == 1) {
                displayId = display.getDisplayId();
                break;
            }
        }
        return displayId;
    }

    public static int findPvrShellDisplayId(Context context) {
        // Stays -1 unless a display has type 5 and exactly this name; the first such display wins.
        int displayId = -1;
        Display[] displays = getDisplays(context);
        for (Display display : displays) {
            int type = getDisplayType(display);
            if (type == 5 && "PvrShellDisplay".equals(display.getName())) {
                displayId = display.getDisplayId();
                break;
            }
        }
        return displayId;
    }
}

package com.google.vr.cardboard;

import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Compatibility helpers for the Android P display cutout API, accessed through reflection.
 */
public class e {
  /** Returns true on P and above. */
  public static boolean a() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
  }

  /**
   * Compatibility wrapper for P's DisplayCutout object.
   */
  public static class a {
    /**
     * Resolved once when the class loads; null below P or when the lookup fails, and then no
     * wrapper is ever created.
     */
    private static final Class<?> cutoutClass = findCutoutClass();

    private final Object cutout;

    private a(Object cutoutObject) {
      this.cutout = cutoutObject;
    }

    /**
     * Returns null for a null cutout or when the class is unavailable, so callers never get a
     * wrapper that cannot answer.
     */
    static a a(Object cutoutObject) {
      if (cutoutObject == null) {
        return null;
      }
      if (cutoutClass == null) {
        return null;
      }
      return new a(cutoutObject);
    }

    private static Class<?> findCutoutClass() {
      if (e.a()) {
        try {
          return Class.forName("android.view.DisplayCutout");
        } catch (Exception e) {
          Log.e("AndroidPCompat", "Failed to obtain DisplayCutout API.");
        }
      }
      return null;
    }

    /** @see DisplayCutout#getSafeInsetLeft() */
    public int b() {
      return inset("getSafeInsetLeft");
    }

    /** @see DisplayCutout#getSafeInsetRight() */
    public int c() {
      return inset("getSafeInsetRight");
    }

    /** @see DisplayCutout#getSafeInsetTop() */
    public int d() {
      return inset("getSafeInsetTop");
    }

    /** @see DisplayCutout#getSafeInsetBottom() */
    public int a() {
      return inset("getSafeInsetBottom");
    }

    private int inset(String methodName) {
      // Any reflection failure yields an inset of 0.
      try {
        // Each call looks the method up again by name; a missing method or a failed invoke gives 0
        // rather than an exception.
        return (Integer) cutoutClass.getDeclaredMethod(methodName).invoke(cutout);
      } catch (Exception e) {
        return 0;
      }
    }
  }

  /**
   * Helper to obtain the android P DisplayInfo.displayCutout field from a Display. Null will be
   * returned if {@code display} is null, or a {@link DisplayCutout} is not present for this device.
   */
  public a a(Display display) {
    if (!a()) {
      return null;
    }
    try {
      // Create a DisplayInfo instance.
      Class<?> displayInfoCls = Class.forName("android.view.DisplayInfo");
      Object displayInfo = displayInfoCls.getConstructor().newInstance();

      // Fill it from the display.
      Method getDisplayInfoMethod =
          Display.class.getDeclaredMethod("getDisplayInfo", displayInfoCls);
      // A null display makes this throw, which the catch turns into a null result.
      getDisplayInfoMethod.invoke(display, displayInfo);

      // Read its displayCutout field.
      Field displayCutoutField = displayInfoCls.getDeclaredField("displayCutout");
      // The field may not be public, so access is forced before reading it.
      displayCutoutField.setAccessible(true);

      return a.a(displayCutoutField.get(displayInfo));
    } catch (Exception e) {
      Log.e("AndroidPCompat", "Failed to fetch DisplayCutout from Display: " + e);
    }
    return null;
  }

  /**
   * Helper to determine if a window will extend into screen cutout when it is present.
   *
   * <p>Returns true if {@code window.getAttributes().layoutInDisplayCutoutMode} is set to {@code
   * LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES}. False will be returned if {@code window} is not
   * present.
   */
  public boolean a(Window window) {
    if (!a()) {
      return false;
    }
    try {
      WindowManager.LayoutParams attributes = window.getAttributes();

      Field layoutInDisplayCutoutModeField =
          WindowManager.LayoutParams.class.getField("layoutInDisplayCutoutMode");
      Field layoutInDisplayCutoutModeShortEdgesField =
          WindowManager.LayoutParams.class.getField("LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES");

      // Both values are boxed, so equals compares them by value; a null window fails here and
      // gives false.
      return layoutInDisplayCutoutModeField.get(attributes)
          .equals(layoutInDisplayCutoutModeShortEdgesField.get(null));
    } catch (Exception e) {
      Log.e("AndroidPCompat", "Failed to determine if window extends into cutout area: " + e);
    }
    return false;
  }
}

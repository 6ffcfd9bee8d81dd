package com.google.vr.cardboard;

import android.content.ComponentName;
import android.content.MutableContextWrapper;

/**
 * A context wrapper for a component, given by ComponentName, that may not be available on the
 * platform.
 */
public abstract class ea extends MutableContextWrapper {
  protected ea() {
    // Starts with no base context; a subclass or caller must set one with setBaseContext before
    // use.
    super(null);
  }

  /**
   * The target component. This is not a {@link Class} in case the component does not exist.
   *
   * @return The target Component name.
   */
  public abstract ComponentName b();

  /** By default wrapped components are available, unless otherwise specified. */
  public boolean a() {
    // Subclasses override this when the component from b() may be missing on the device.
    return true;
  }
}

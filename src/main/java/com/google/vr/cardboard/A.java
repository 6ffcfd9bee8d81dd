package com.google.vr.cardboard;

import com.brilerel.vrlib.R;

/**
 * Reads R.style when the class loads, so it always equals R's value.
 */
public final class A {
    /**
     * Style id of the Cardboard dialogs, as compiled into the app's resources.
     */
    public static final int GvrDialogTheme = R.style.GvrDialogTheme;
}

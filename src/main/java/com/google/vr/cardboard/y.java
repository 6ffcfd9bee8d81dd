/*
 * Integer resource ids named for the back button, settings button, transition view and UI layer,
 * with and without portrait support.
 */
package com.google.vr.cardboard;

public final class y {
    public static final int back_button = 2131296283;
    public static final int settings_button = 2131296314;
    public static final int transition_view = 2131296316;
    public static final int ui_layer = 2131296317;
    public static final int ui_layer_with_portrait_support = 2131296318;

    public y() {
        super();
    }
}

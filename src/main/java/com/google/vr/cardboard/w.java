/*
 * Integer resource ids named for alignment marker and transition bottom bar sizes, passed to
 * Android resource lookups.
 */
package com.google.vr.cardboard;

public final class w {
    public static final int alignment_marker_height = 2131034188;
    public static final int alignment_marker_thickness = 2131034189;
    public static final int transition_bottom_bar_height = 2131034233;

    public w() {
        super();
    }
}

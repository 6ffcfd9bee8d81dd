/*
 * Integer resource ids named after parts of the transition screen and the UI layer, such as its
 * frames, icon, texts, switch action and divider. The UI layer parts also include back and
 * settings buttons with their holders and an alignment marker. The values are opaque and must
 * match the resource table built with the app.
 */
package com.google.vr.cardboard;

public final class x {
    public static final int back_button = 2131165208;
    public static final int divider = 2131165238;
    public static final int transition_bottom_frame = 2131165321;
    public static final int transition_frame = 2131165322;
    public static final int transition_icon = 2131165323;
    public static final int transition_question_text = 2131165324;
    public static final int transition_switch_action = 2131165325;
    public static final int transition_text = 2131165326;
    public static final int transition_top_frame = 2131165327;
    public static final int ui_alignment_marker = 2131165328;
    public static final int ui_back_button = 2131165329;
    public static final int ui_back_button_holder = 2131165330;
    public static final int ui_settings_button = 2131165331;
    public static final int ui_settings_button_holder = 2131165332;

    public x() {
        super();
    }
}

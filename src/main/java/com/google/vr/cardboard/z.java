/*
 * Copies six string resource ids from the app's generated R class into constants with fixed names,
 * which the dialog code and its tests use for dialog titles, messages and button labels.
 */
package com.google.vr.cardboard;

import com.brilerel.vrlib.R;

public final class z {
    /**
     * String ids of the Cardboard dialogs, as compiled into the app's resources.
     */
    public static final int dialog_title = R.string.dialog_title;
    public static final int dialog_message_no_cardboard = R.string.dialog_message_no_cardboard;
    public static final int go_to_playstore_button = R.string.go_to_playstore_button;
    public static final int cancel_button = R.string.cancel_button;
    public static final int dialog_button_open_help_center = R.string.dialog_button_open_help_center;
    public static final int dialog_button_got_it = R.string.dialog_button_got_it;
}

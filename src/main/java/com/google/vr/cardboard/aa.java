package com.google.vr.cardboard;

import android.content.DialogInterface;

/** The "got it" button: cancels the dialog, which runs its cancel listener. */
class aa implements DialogInterface.OnClickListener {
    /**
     * The button index is ignored: any button bound here cancels.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

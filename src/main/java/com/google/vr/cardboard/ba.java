package com.google.vr.cardboard;

import android.content.DialogInterface;

/** Runs the callback when the dialog is cancelled. */
class ba implements DialogInterface.OnCancelListener {
    private final Runnable a;

    ba(Runnable callback) {
        this.a = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        a.run();
    }
}

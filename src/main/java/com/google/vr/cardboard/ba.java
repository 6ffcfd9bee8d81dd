package com.google.vr.cardboard;

import android.content.DialogInterface;

/** Runs the callback when the dialog is cancelled. */
class ba implements DialogInterface.OnCancelListener {
    /**
     * Must not be null; onCancel runs it without a check.
     */
    private final Runnable callback;

    ba(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        callback.run();
    }
}

/*
 * Replays the stored KeyEvent through dispatchKeyEvent of the activity held in the static
 * PvrClient.context, not the client passed in; that context must be an Activity or the cast
 * throws.
 */
package com.brilerel.vrlib;

import android.app.Activity;
import android.view.KeyEvent;

class KeyDispatchTask implements Runnable {
    final KeyEvent event;
    final PvrClient client;

    KeyDispatchTask(PvrClient client, KeyEvent event) {
        this.client = client;
        this.event = event;
    }

    @Override
    public void run() {
        ((Activity) PvrClient.context).dispatchKeyEvent(event);
    }
}

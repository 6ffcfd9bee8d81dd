/*
 * Runnable posted by TransferStationActivity.onNewIntent. It hands the new intent to the
 * registered listener as a successful result, then starts the app's launcher activity if the
 * activity is on a display other than the internal or shell one.
 */
package com.cyvarel.loginpaysdk.auth;

import android.content.Intent;

import com.cyvarel.loginpaysdk.auth.callback.ListenerHolder;
import com.cyvarel.loginpaysdk.auth.callback.ResultListener;

class NewIntentRunnable implements Runnable {
    final TransferStationActivity activity;
    final Intent intent;

    NewIntentRunnable(TransferStationActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        ResultListener listener = ListenerHolder.listener;
        if (listener != null) {
            // -1 is Activity.RESULT_OK; the listener sees the same request code as ResultRunnable
            // uses.
            listener.onResult(32973, -1, this.intent);
        }
        if (this.activity.needsRelaunch()) {
            this.activity.startLauncher();
        }
    }
}

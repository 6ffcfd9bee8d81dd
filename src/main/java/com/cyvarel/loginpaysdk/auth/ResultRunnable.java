/*
 * Runnable posted by TransferStationActivity.onCreate. It reports the launching intent's
 * result_code to the registered listener, then relaunches the app's launcher activity when the
 * display check asks for it.
 */
package com.cyvarel.loginpaysdk.auth;

import android.content.Intent;

import com.cyvarel.loginpaysdk.auth.callback.ListenerHolder;
import com.cyvarel.loginpaysdk.auth.callback.ResultListener;

class ResultRunnable implements Runnable {
    final TransferStationActivity activity;

    ResultRunnable(TransferStationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ResultListener listener = ListenerHolder.listener;
        if (listener != null) {
            Intent intent = this.activity.getIntent();
            int resultCode = intent.getIntExtra("result_code", 0);
            // A missing extra reads as 0, which is Activity.RESULT_CANCELED. In that case the
            // listener gets a null intent, while any other code passes the full intent.
            listener.onResult(32973, resultCode, resultCode == 0 ? null : intent);
        }
        if (this.activity.needsRelaunch()) {
            this.activity.startLauncher();
        }
    }
}

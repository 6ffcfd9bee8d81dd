/*
 * Holds one static ResultListener slot; its own onResult does nothing.
 */
package com.cyvarel.loginpaysdk.auth.callback;

import android.content.Intent;

public class ListenerHolder extends ResultListener {
    public static ResultListener listener;

    @Override
    public void onResult(int requestCode, int resultCode, Intent intent) {
    }
}

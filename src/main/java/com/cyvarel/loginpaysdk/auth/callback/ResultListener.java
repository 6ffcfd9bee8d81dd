/*
 * Callback type that receives a request code, a result code and an optional intent.
 */
package com.cyvarel.loginpaysdk.auth.callback;

import android.content.Intent;

public abstract class ResultListener {
    public abstract void onResult(int requestCode, int resultCode, Intent intent);
}

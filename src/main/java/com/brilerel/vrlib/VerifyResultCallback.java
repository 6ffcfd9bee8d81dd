/*
 * Receives the verification service's result, clears the stored app id and key, and cancels the
 * pending -5 timeout message. It then passes the code to the registered IntCallback and, when an
 * object name is set, to the scene through UnitySendMessage.
 */
package com.brilerel.vrlib;

import android.os.Handler;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivityPico;

import pvr.verify.VerifyCallback;

final class VerifyResultCallback extends VerifyCallback.Stub {

    @Override
    public void onResult(int code) {
        Log.i("VerifyTool", "callback# " + Thread.currentThread().toString());
        Log.i("VerifyTool", "callback# code:" + code);
        VerifyTool.appId = null;
        VerifyTool.appKey = null;
        Handler timeoutHandler = VerifyTool.timeoutHandler;
        if (timeoutHandler == null) {
            timeoutHandler = UnityPlayerNativeActivityPico.mhandler;
        }
        // The handler is chosen the same way verifyApp chose it when posting, so the -5 message is
        // removed from the handler it was posted on.
        timeoutHandler.removeMessages(-5);
        IntCallback callback = VerifyTool.callback;
        if (callback != null) {
            callback.onResult(code);
        }
        String str = HomeKeyReceiver.unityObjectName;
        if (str != null && str != "") {
            Log.d("VerifyTool", "callback verify result");
            UnityPlayer.UnitySendMessage(HomeKeyReceiver.unityObjectName, "verifyAPPCallback", "" + code);
        }
    }
}

/*
 * Starts app verification through a verify service and reports failures at once: -2 when the
 * verifier package is missing, -3 when no service is available, and -4 when the call throws. On
 * success it returns 0 and posts a -5 message with a 10 second delay; VerifyResultCallback removes
 * it when the answer arrives. That callback shares this class's static state and clears appId and
 * appKey.
 */
package com.brilerel.vrlib;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivityPico;

import pvr.verify.IVerify;
import pvr.verify.VerifyCallback;

public class VerifyTool {
    private static IVerify verifyService;
    public static IntCallback callback;
    /**
     * One listener is shared by every request, so overlapping verifications report through the
     * same callback.
     */
    private static VerifyCallback verifyListener = new VerifyResultCallback();
    public static boolean verifying;
    public static String appId;
    public static String appKey;
    /**
     * When null, both verifyApp and VerifyResultCallback use
     * UnityPlayerNativeActivityPico.mhandler. The -5 message is then posted to and removed from
     * the same handler, as long as this field does not change in between.
     */
    static VerifyTimeoutHandler timeoutHandler;

    public static int verifyApp(Context context, String id, String key) {
        appId = id;
        appKey = key;
        int result;
        if (!VrDataUtils.isPackageInstalled(context, "com.prilevik.verify")) {
            Log.d("VerifyTool", "verify service not exist");
            result = -2;
        } else {
            IVerify service;
            // A non-null timeoutHandler selects the locally held verifyService. Otherwise the
            // service comes from UnityPlayerNativeActivityPico.
            if (timeoutHandler != null) {
                service = verifyService;
            } else {
                service = UnityPlayerNativeActivityPico.getVerifyService();
                Log.d("VerifyTool", "verify service timeout");
            }
            if (service != null) {
                try {
                    service.verify(id, context.getPackageName(), key, verifyListener);
                    // timeout message, removed again when the result callback arrives
                    (timeoutHandler != null ? timeoutHandler : UnityPlayerNativeActivityPico.mhandler)
                            .sendEmptyMessageDelayed(-5, 10000L);
                    result = 0;
                    Log.d("VerifyTool", "result = 0");
                } catch (Exception e) {
                    e.printStackTrace();
                    result = -4;
                }
            } else {
                Log.d("VerifyTool", "verify service is null");
                result = -3;
            }
        }
        // Only non-zero codes are reported here. A 0 result is reported by VerifyResultCallback
        // when the service answers.
        IntCallback resultCallback = callback;
        if (resultCallback != null && result != 0) {
            resultCallback.onResult(result);
        }
        String str = HomeKeyReceiver.unityObjectName;
        if (str != null && str != "" && result != 0) {
            Log.d("VerifyTool", "callback verify result");
            UnityPlayer.UnitySendMessage(HomeKeyReceiver.unityObjectName, "verifyAPPCallback", "" + result);
        }
        return result;
    }

    /**
     * Adds no behaviour of its own to Handler.
     */
    class VerifyTimeoutHandler extends Handler {
        VerifyTimeoutHandler() {
        }
    }
}

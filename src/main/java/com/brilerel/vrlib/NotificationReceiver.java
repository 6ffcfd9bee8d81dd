/*
 * Turns platform notification broadcasts into JSON messages for the Unity side, and reloads
 * localized resources when the system locale changes. Each notification must carry a
 * notificationData string. Its action maps to a numeric type, and the pair goes as "type" and
 * "str" to the notificationCallback method of the object named in HomeKeyReceiver.unityObjectName.
 */
package com.brilerel.vrlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class NotificationReceiver extends BroadcastReceiver {
    final SmsPhoneMonitor monitor;

    NotificationReceiver(SmsPhoneMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null)
            return;
        final String action;
        int type;
        final JSONObject jsonObject;
        action = intent.getAction();
        Log.d("SmsPhoneMonitor", "action = " + action);

        // Handled before the data check, so a locale broadcast needs no notificationData extra.
        if (Intent.ACTION_LOCALE_CHANGED.equals(action)) { // Change the language
            ResUtils.reloadLocale(context);
            return;
        }

        String data = intent.getStringExtra("notificationData");
        // Intents lacking an action or notificationData are dropped after the action is logged.
        if (action == null || data == null)
            return;
        // The msg_type extra, -1 when absent, survives only for actions outside the six known
        // ones: an unknown action with msg_type 7 sends 7, while the sms action always sends 0.
        type = intent.getIntExtra("msg_type", -1);
        if (action != null) {
            switch (action) {

                case "com.picovr.agent.notification.phone.sms":
                    type = 0;
                    break;

                case "com.picovr.agent.notification.phone.call":
                    type = 1;
                    break;

                case "com.picovr.agent.notification.third.msg":
                    type = 2;
                    break;

                case "com.picovr.agent.notification.low.battery":
                    type = 3;
                    break;

                case "com.picovr.agent.notification.over.heat":
                    type = 4;
                    break;

                case "com.picovr.agent.notification.generalization":
                    type = 5;
                    break;

                default:
                    break;
            }
        }

        // A failed put is swallowed, so the message is still sent, possibly without that field.
        jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("str", data);
        } catch (Exception e) {

        }
        Log.d("SmsPhoneMonitor", jsonObject.toString());

        // Without a target object name the message is only logged.
        if (HomeKeyReceiver.unityObjectName != null && !HomeKeyReceiver.unityObjectName.equals(""))
            UnityPlayer.UnitySendMessage(HomeKeyReceiver.unityObjectName, "notificationCallback", jsonObject.toString());
    }
}

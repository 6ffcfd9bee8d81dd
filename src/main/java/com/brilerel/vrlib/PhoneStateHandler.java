/*
 * Forwards incoming-call events to the listeners registered on the monitor. Only the ringing state
 * is acted on, and each listener receives the state, the number and the contact names looked up
 * for it. Other states are only logged.
 */
package com.brilerel.vrlib;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.List;

class PhoneStateHandler extends PhoneStateListener {
    final SmsPhoneMonitor monitor;

    PhoneStateHandler(SmsPhoneMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        super.onCallStateChanged(state, phoneNumber);
        Log.d("SmsPhoneMonitor", state + " detail :" + phoneNumber);

        if (state == TelephonyManager.CALL_STATE_RINGING) {
            List<String> names = SmsPhoneMonitor.findContactNames(monitor.context, phoneNumber);
            for (SmsPhoneMonitor.SmsListener listener : monitor.listeners) {
                listener.onPhoneStateChanged(state, phoneNumber, names);
            }
        }

    }
}

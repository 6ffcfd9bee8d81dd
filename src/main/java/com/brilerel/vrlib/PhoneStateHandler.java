package com.brilerel.vrlib;

import android.telephony.PhoneStateListener;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

/**
 * Forwards ringing calls to every registered listener with contact names matched to the number.
 */
class PhoneStateHandler extends PhoneStateListener {
    final SmsPhoneMonitor monitor;

    PhoneStateHandler(SmsPhoneMonitor sMSPhoneMonitor) {
        monitor = sMSPhoneMonitor;
    }

    @Override
    public void onCallStateChanged(int i, String s) {
        super.onCallStateChanged(i, s);
        Log.d("SmsPhoneMonitor", i + " detail :" + s);

        // 1: incoming call ringing
        if (i == 1) {
            List<String> names = SmsPhoneMonitor.findContactNames(monitor.context, s);
            for (Iterator iterator = monitor.listeners.iterator(); iterator.hasNext(); ) {
                SmsPhoneMonitor.SmsListener smscallback = (SmsPhoneMonitor.SmsListener) iterator.next();
                smscallback.onPhoneStateChanged(i, s, names);
            }
        }

    }
}

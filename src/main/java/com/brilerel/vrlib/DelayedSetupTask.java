/*
 * Reapplies the current system screen brightness to the activity held by the checker, reading the
 * value and writing it back through SysActivityUtils. Any failure, including a context that is not
 * an Activity, is caught and logged at debug level.
 */
package com.brilerel.vrlib;

import android.app.Activity;
import android.util.Log;

import system.brightness.SysActivityUtils;

class DelayedSetupTask implements Runnable {
    final PvrClient.TopActivityChecker checker;

    DelayedSetupTask(PvrClient.TopActivityChecker checker) {
        this.checker = checker;
    }

    @Override
    public void run() {
        try {
            int brightness = SysActivityUtils.getScreenBrightness(checker.context);//brightness
            SysActivityUtils.setScreenBrightness((Activity) checker.context, brightness);
        } catch (Exception e) {
            Log.d("PvrClient", e.toString());
        }
    }
}

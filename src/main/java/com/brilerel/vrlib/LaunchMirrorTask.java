/*
 * Only when bypass_presentation is 1, starts a fixed launcher activity in a new task on the
 * display that client.getMainDisplayId() reports, then finishes the current activity held in
 * PvrClient.context; any other value leaves everything untouched.
 */
package com.brilerel.vrlib;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayerNativeActivityPico;

class LaunchMirrorTask implements Runnable {
    final PvrClient client;

    LaunchMirrorTask(PvrClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        if (UnityPlayerNativeActivityPico.bypass_presentation == 1) {
            Intent i = new Intent();
            i.setAction("android.intent.action.MAIN");
            i.addCategory("android.intent.category.LAUNCHER");
            i.setClassName("com.cyvarel.vrlauncher", "com.picovr.launcherlib.MainActivity");
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // A failed start is only printed, and finish runs after the try, so the current
            // activity closes even when the launcher did not open.
            try {
                ActivityOptions options = ActivityOptions.makeBasic();
                options.setLaunchDisplayId(client.getMainDisplayId());
                Log.d("PvrClient", "start launcher for mirroring");
                PvrClient.context.startActivity(i, options.toBundle());
                Log.d("PvrClient", "mirroring - finish self");
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((Activity) PvrClient.context).finish();
        }
    }
}

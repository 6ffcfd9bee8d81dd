/*
 * Turns two message codes into launches of the see-through settings screen: code 3 opens it with
 * no type, code 4 with type 2, and each only while the owner's stSettingExist flag is true; other
 * codes do nothing.
 */
package com.brilerel.vrlib;

import android.os.Handler;
import android.os.Message;

class ShellMessageHandler extends Handler {
    final BoundaryManager owner;
    ShellMessageHandler(BoundaryManager boundaryManager) {
        owner = boundaryManager;
    }
    @Override
    public void dispatchMessage(Message message){
        switch (message.what) {
            case 3:
                if (owner.stSettingExist) {
                    VrDataUtils.openSeeThroughSetting(BoundaryManager.context);
                }
                break;
            case 4:
                if (owner.stSettingExist) {
                    VrDataUtils.openSeeThroughSettingWithType(BoundaryManager.context, 2);
                }
                break;
        }
    }
}

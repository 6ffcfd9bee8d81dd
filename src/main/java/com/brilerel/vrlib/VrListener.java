package com.brilerel.vrlib;

import android.service.vr.VrListenerService;

/**
 * The VR listener service that the activity names when it asks for VR mode.
 */
public class VrListener extends VrListenerService {
}

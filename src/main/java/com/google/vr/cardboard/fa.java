/*
 * Declares a contract that turns an SDK configuration request into VR event configuration
 * parameters, accepts device parameters with a boolean result, returns device, display and
 * user-preference protos, and can be closed.
 */
package com.google.vr.cardboard;

import com.google.common.logging.nano.Vr;
import com.google.vr.sdk.proto.nano.CardboardDevice;
import com.google.vr.sdk.proto.nano.Display;
import com.google.vr.sdk.proto.nano.Preferences;
import com.google.vr.sdk.proto.nano.SdkConfiguration;

/**
 * An interface for accessing Cardboard configuration and other Cardboard parameters.
 */
public interface fa {
  Vr.VREvent.SdkConfigurationParams a(SdkConfiguration.SdkConfigurationRequest config);
  boolean a(CardboardDevice.DeviceParams params);
  CardboardDevice.DeviceParams a();
  Display.DisplayParams b();
  Preferences.UserPrefs c();
  void close();
}

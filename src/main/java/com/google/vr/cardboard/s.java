/*
 * Supplies headset and display parameters from local sources. Device params and their saving go
 * through f. Display params come from f, or from v when f has none. User prefs and SDK
 * configuration are always null, and close does nothing.
 */
package com.google.vr.cardboard;

import android.content.Context;

import com.google.common.logging.nano.Vr;
import com.google.vr.sdk.proto.nano.CardboardDevice;
import com.google.vr.sdk.proto.nano.Display;
import com.google.vr.sdk.proto.nano.Preferences;
import com.google.vr.sdk.proto.nano.SdkConfiguration;

public final class s implements fa {
    private final Context context;

    public s(Context context) {
        super();
        // The application context is kept so this object does not hold on to the caller's
        // Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public final void close() {
    }

    @Override
    public final CardboardDevice.DeviceParams a() {
        return f.a();
    }

    @Override
    public final Display.DisplayParams b() {
        Display.DisplayParams displayParams = f.b();
        // f may hold no display params. In that case they are derived from the context through v.
        if(displayParams == null) {
            displayParams = v.a(this.context);
        }

        return displayParams;
    }

    @Override
    public final Preferences.UserPrefs c() {
        return null;
    }

    @Override
    public final Vr.VREvent.SdkConfigurationParams a(SdkConfiguration.SdkConfigurationRequest request) {
        return null;
    }

    @Override
    public final boolean a(CardboardDevice.DeviceParams deviceParams) {
        // A null argument is routed to f.c() instead of f.a. Either call's boolean is returned as
        // it is.
        return deviceParams == null ? f.c() : f.a(deviceParams);
    }
}

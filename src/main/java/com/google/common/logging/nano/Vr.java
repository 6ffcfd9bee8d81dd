package com.google.common.logging.nano;

/**
 * Holds only the nested type that other code names; nothing carries fields.
 */
public final class Vr {
    public static final class VREvent {
        /** The SDK configuration answered for a request; no source here provides it. */
        public static final class SdkConfigurationParams {
        }
    }
}

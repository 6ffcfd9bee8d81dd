package com.google.vr.sdk.proto.nano;

/**
 * Only the nested type's name is used; it carries no fields.
 */
public final class SdkConfiguration {
    /** A request for SDK configuration; no source here answers it. */
    public static final class SdkConfigurationRequest {
    }
}

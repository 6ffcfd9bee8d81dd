package com.google.vr.sdk.proto.nano;

/** A request for SDK configuration; no source here answers it. */
public final class SdkConfiguration$SdkConfigurationRequest {
}

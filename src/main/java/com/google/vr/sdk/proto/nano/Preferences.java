package com.google.vr.sdk.proto.nano;

/**
 * Only the nested type's name is used; it carries no fields.
 */
public final class Preferences {
    /** The user's preferences; no source here provides them. */
    public static final class UserPrefs {
    }
}

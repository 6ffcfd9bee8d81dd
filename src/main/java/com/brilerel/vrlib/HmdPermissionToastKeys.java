/*
 * Builds full dotted lookup keys for the lg_hmd_permission_toast section by adding ResUtils leaf
 * names to a prefix. Example: textKey resolves as config, then lg_hmd_permission_toast, then text.
 */
package com.brilerel.vrlib;

public class HmdPermissionToastKeys {
    public static String prefix = "config.lg_hmd_permission_toast.";

    public static String enabledKey = prefix + ResUtils.enableKey;
    public static String textKey = prefix + ResUtils.textKey;
    public static String textSizeKey = prefix + ResUtils.textSizeKey;
    public static String textColorKey = prefix + ResUtils.textColorKey;
    public static String backgroundColorKey = prefix + ResUtils.backgroundColorKey;
}

/*
 * Holds dotted lookup keys for the lg_phone_main_screen section, with a text subsection and an
 * image subsection that both extend the same prefix with ResUtils leaf names. Example:
 * TextKeys.widthKey is config.lg_phone_main_screen.text.width. ResUtils.getNumber walks config,
 * lg_phone_main_screen and text, then reads width.
 */
package com.brilerel.vrlib;

public class LgPhoneMainScreenKeys {

    /**
     * Declared before typeKey so it is already set when the static initializers below concatenate
     * it.
     */
    private static String prefix = "config.lg_phone_main_screen.";

    public static String typeKey = prefix + "type";

    public static class TextKeys {
        public static String textPrefix = prefix + "text.";

        public static String textKey = textPrefix + ResUtils.textKey;
        public static String widthKey = textPrefix + ResUtils.widthKey;
        public static String heightKey = textPrefix + ResUtils.heightKey;
        public static String textColorKey = textPrefix + ResUtils.textColorKey;
        public static String textSizeKey = textPrefix + ResUtils.textSizeKey;
        public static String textFontKey = textPrefix + ResUtils.textFontKey;
        public static String drawableKey = textPrefix + ResUtils.drawableKey;
        public static String backgroundColorKey = textPrefix + ResUtils.backgroundColorKey;
    }

    public static class ImageKeys {
        public static String imagePrefix = LgPhoneMainScreenKeys.prefix + "image.";

        public static String imageDrawableKey = imagePrefix + ResUtils.drawableKey;
    }

}

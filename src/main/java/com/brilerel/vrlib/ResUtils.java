/*
 * Loads a JSON resource table and answers typed lookups by dotted key paths. init tries each file
 * path in order and keeps the first whose version is at least 1.04; if none qualifies, it reads
 * res.json from the app assets. It then parses root and picks the current-language object and the
 * default_lang object. Getters split an id on dots, walk nested objects for all but the last
 * segment, and resolve that segment by a type code, either as a plain value or as a name looked up
 * again in the color, font, drawable, text_size, char_space or locale tables. Errors are logged
 * and give 0, -1 or null instead of an exception.
 */
package com.brilerel.vrlib;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Locale;

import org.json.JSONObject;

public class ResUtils {

  /**
   * Searched in this order, and the first readable file with version 1.04 or higher wins.
   */
  private static String[] resPaths =
      new String[]{
        "/sdcard/brilerel/phoenix/res.json",
        "/system/etc/pvr/res.json",
        "/system/product/etc/res.json"
      };
  private static JSONObject root;

  public static Context context;

  /**
   * Set only when the final table's version is at least 1.04, so the asset fallback can load a
   * table while this stays false.
   */
  public static boolean resLoaded = false;

  /**
   * Object for the current language. Lookups fill it lazily if init did not set it, and
   * reloadLocale replaces it.
   */
  private static JSONObject locale = null;
  private static JSONObject defaultLocale = null;

  public static String enableKey = "enable";
  public static String textKey = "text";
  public static String widthKey = "width";
  public static String heightKey = "height";
  public static String textColorKey = "text_color";
  public static String textSizeKey = "text_size";
  public static String textFontKey = "text_font";
  public static String backgroundColorKey = "background_color";
  public static String drawableKey = "drawable";

  /**
   * type is not used here, and the last segment is read as a double. Example:
   * config.boundary_dialog.dpi walks config and boundary_dialog, then reads dpi. A missing
   * intermediate object throws and is caught, so every failure yields 0.
   */
  public static float getFloat(String text, int type) {
    float temp = 0.0f;
    String[] fields = splitId(text);
    try {
      JSONObject jsonObject = root;
      if (jsonObject == null) return temp;

      for (int i = 0; i < fields.length - 1; i++) {
        jsonObject = jsonObject.getJSONObject(fields[i]);
      }
      if (jsonObject.has(fields[fields.length - 1])) {
        temp = (float) jsonObject.getDouble(fields[fields.length - 1]);
      } else {
        Log.d("VRResUtils", "invalid id " + text);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return temp;
  }

  /**
   * The locale's own value wins, and only a -1 from it falls back to config.char_space. A locale
   * value that is really -1 therefore also falls back.
   */
  public static int getCharSpace(String id) {
    int ret = getLocaleInt(id);
    if (ret == -1) {
      JSONObject config;
      try {
        config = root.getJSONObject("config");
        ret = config.getJSONObject("char_space").getInt(id);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return ret;
  }

  /**
   * Chinese is split by country: TW maps to zh_TW, HK to zh_HK, and any other country stays zh. A
   * language missing from the table becomes en, but before root is loaded no fallback applies.
   */
  private static String getLocale() {
    String language = Locale.getDefault().getLanguage();
    if (language.equals("zh")) {
      if (Locale.getDefault().getCountry().equals("TW")) {
        language = "zh_TW";
      }
      if (Locale.getDefault().getCountry().equals("HK")) {
        language = "zh_HK";
      }
    }

    if (root != null) {
      if (!root.has(language)) {
        language = "en";
      }
    }
    return language;
  }

  /**
   * paramType selects how the stored string is resolved: 1 is a color name, 2 a localized string
   * key, 3 a font name, 4 the string as is, and 5 a drawable name. An unknown type returns the raw
   * string. A failed color or font lookup also returns the raw string, because result is assigned
   * before the exception.
   */
  private static String getStringByType(JSONObject jsonObject, String key, int paramType) {
    String result = null;
    try {
      if (jsonObject.has(key)) {
        result = jsonObject.getString(key);
        switch (paramType) {
          case 1:
            return root.getJSONObject("color").getString(result);
          case 2:
            return getLocalizedString(result);
          case 3:
            return root.getJSONObject("font").getString(result);
          case 4:
            return result;
          case 5:
            return getDrawable(result);
          default:
            Log.d("VRResUtils", "invalid type 0");
            break;
        }
      } else {
        Log.d("VRResUtils", "invalid id " + key);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * On API 26 and later the hex is parsed unsigned, so FF336699 keeps its alpha and becomes a
   * negative int. Earlier versions keep only the last six digits, so the same input gives 0x336699
   * with alpha 0.
   */
  public static int getColor(String name) {
    if (root == null) return 0;
    try {
      JSONObject color = root.getJSONObject("color");
      String rgb = color.getString(name);
      int c;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        c = Integer.parseUnsignedInt(rgb, 16);
      } else {
        rgb = rgb.length() >= 6 ? rgb.substring(rgb.length() - 6, rgb.length()) : rgb;
        c = Integer.parseInt(rgb, 16);
      }
      return c;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return 0;
  }

  /**
   * Walks the dotted path like getFloat and hands the last segment to getNumberByType. Returns 0
   * when root is null or the path breaks.
   */
  public static int getNumber(String text, int type) {
    int ret = 0;
    String[] fields = splitId(text);
    try {
      JSONObject mJSONObject = root;
      if (root == null) return ret;

      for (int i = 0; i < fields.length - 1; i++) {
        mJSONObject = mJSONObject.getJSONObject(fields[i]);
      }
      ret = getNumberByType(mJSONObject, fields[fields.length - 1], type);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return ret;
  }

  /**
   * Type codes: 0 is a text size name, 1 a color name, 3 a font name, 4 a literal int, and 8 a
   * char space name. Any other code, such as 2, logs and yields 0.
   */
  private static int getNumberByType(JSONObject jsonObject, String key, int type) {
    int ret = 0;
    try {
      if (jsonObject.has(key)) {
        switch (type) {
          case 0:
            ret = getTextSize(jsonObject.getString(key));
            return ret;
          case 1:
            ret = getColor(jsonObject.getString(key));
            return ret;
          case 3: // Font
            ret = root.getJSONObject("font").getInt(jsonObject.getString(key));
            return ret;
          case 4: // Number
            ret = jsonObject.getInt(key);
            return ret;
          case 8:
            ret = getCharSpace(jsonObject.getString(key));
            return ret;
          default:
            Log.d("VRResUtils", "invalid type " + type);
            break;
        }
      } else {
        Log.d("VRResUtils", "invalid id " + key);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return ret;
  }

  /**
   * Reselects the locale object after a language change. If no table is loaded yet, it runs a full
   * init instead.
   */
  public static void reloadLocale(Context context) {
    try {
      if (root != null) {
        String lg = getLocale();
        Log.d("VRResUtils", "localex = " + lg);
        locale = root.getJSONObject(lg);
      } else {
        init(context);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static String getDrawable(String name) {
    if (root != null) {
      try {
        JSONObject drawable = root.getJSONObject("drawable");
        return drawable.getString(name);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  public static String getStringValue(String text, int type) {
    String temp = null;
    String[] fields = splitId(text);
    try {
      JSONObject mJSONObject = root;
      if (root == null) return temp;

      for (int i = 0; i < fields.length - 1; i++) {
        mJSONObject = mJSONObject.getJSONObject(fields[i]);
      }
      temp = getStringByType(mJSONObject, fields[fields.length - 1], type);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return temp;
  }

  /**
   * The loop leaves i equal to resPaths.length only when no path qualified. That value of i, not
   * sdPath, decides between the asset and a file.
   */
  public static void init(Context context) {
    ResUtils.context = context;
    try {
      String sdPath = null;
      InputStream input = null;
      int i;

      for (i = 0; i < resPaths.length; i++) {
        if (loadResFile(resPaths[i])) {
          sdPath = resPaths[i];
          break;
        }
      }
      if (sdPath == null) {
        sdPath = "res.json";
      }
      Log.d("VRResUtils", "sdPath " + sdPath);
      // no valid file on disk: fall back to the bundled asset
      if (i == resPaths.length) {
        input = context.getAssets().open(sdPath);
      } else {
        input = new FileInputStream(sdPath);
      }
      byte[] buffer;
      try {
        int size = input.available();
        Log.d("VRResUtils", "size = " + size);
        buffer = new byte[size];
        input.read(buffer);
      } finally {
        input.close();
      }
      String result = new String(buffer, "utf-8");
      root = new JSONObject(result);
      String lang = getLocale();
      Log.d("VRResUtils", "locale = " + lang);
      // Both objects must exist. If either is missing, the exception is caught and resLoaded stays
      // false even though root is already set.
      locale = root.getJSONObject(lang);
      defaultLocale = root.getJSONObject("default_lang");
      float version = getFloat("version", 4);
      Log.d("VRResUtils", "res file version = " + version);
      if (1.04f <= version) {
        resLoaded = true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Same two-step lookup as getCharSpace, but against config.text_size. Returns -1 when neither
   * table has the name.
   */
  public static int getTextSize(String size) {
    int ret = getLocaleValue(size);
    if (ret == -1) {
      JSONObject config;
      try {
        config = root.getJSONObject("config");
        ret = config.getJSONObject("text_size").getInt(size);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return ret;
  }

  /**
   * Returns true only for an existing file that parses and has version 1.04 or higher. Any read or
   * parse error gives false. Parsing assigns root directly, whatever the version.
   */
  private static boolean loadResFile(String file) {
    boolean flag = false;
    if (fileExists(file)) {
      try (FileInputStream input = new FileInputStream(file)) {
        byte[] buffer = new byte[input.available()];
        input.read(buffer);
        String result = new String(buffer, "utf-8");
        root = new JSONObject(result);
        float version = (float) root.getDouble("version");
        Log.d(
            "VRResUtils",
            "file = " + file + " ver = " + version + " version = " + 1.04f);
        if (1.04f <= version) {
          flag = true;
        }
      } catch (Exception e) {
        Log.d("VRResUtils", "" + e.toString());
        flag = false;
      }
    }
    return flag;
  }

  private static boolean fileExists(String file) {
    File fileObj = null;
    boolean exists = false;
    try {
      fileObj = new File(file);
      exists = fileObj.exists();
    } catch (Exception e) {
      exists = false;
      Log.d("VRResUtils", "" + e.toString());
    }
    return exists;
  }

  /**
   * Same lookup as getLocaleInt. Both fill locale lazily and return -1 when the key is absent, and
   * also when root or the locale object is missing.
   */
  private static int getLocaleValue(String key) {
    int ret = -1;
    try {
      if (locale == null) {
        String lang = getLocale();
        locale = root.getJSONObject(lang);
      }
      if (locale.has(key)) {
        ret = locale.getInt(key);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return ret;
  }

  public static int getLocaleInt(String key) {
    int ret = -1;
    try {
      if (locale == null) {
        String lang = getLocale();
        locale = root.getJSONObject(lang);
      }
      if (locale.has(key)) {
        ret = locale.getInt(key);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return ret;
  }

  /**
   * Falls back to default_lang when the current locale lacks the key. Returns null if neither
   * object has it.
   */
  public static String getLocalizedString(String key) {
    String ret = null;
    String lang = getLocale();
    if (lang != null) {
      try {
        if (locale == null) {
          locale = root.getJSONObject(lang);
        }
        JSONObject temp = null;
        if (locale == null || !locale.has(key)) {
          temp = defaultLocale;
        } else {
          temp = locale;
        }
        ret = temp.getString(key);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return ret;
  }

  /**
   * Dots are the only separator, so an id like version yields one segment and the getters' walk
   * loops zero times.
   */
  private static String[] splitId(String text) {
    return text.split("\\.");
  }
}

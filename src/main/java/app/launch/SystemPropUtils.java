package app.launch;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads system properties through getprop.
 */
public class SystemPropUtils {

    /**
     * Returns def when the property is unset or not a number.
     */
    public static int getInt(String key, int def) {
        // getprop prints an empty line for an unset key, which fails parseInt and returns def; no
        // output at all makes readLine null, which also ends in def.
        try {
            Process p = Runtime.getRuntime().exec("getprop " + key);
            String value = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
            p.destroy();
            return Integer.parseInt(value.trim());
        } catch (IOException | RuntimeException e) {
            return def;
        }
    }
}

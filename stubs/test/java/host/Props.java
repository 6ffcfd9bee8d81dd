/*
 * Each call rereads or rewrites the whole file, so set leaves one line per key. get gives "" for a
 * key never set, and if PVR_PROP_STORE is unset, every call throws.
 */
package host;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's system properties: one store, a file of key=value lines named by
 * PVR_PROP_STORE, that the getprop stand-in reads and the "pvr_manager" stand-in writes.
 */
public final class Props {
    private static Path store() {
        return Paths.get(System.getenv("PVR_PROP_STORE"));
    }

    public static synchronized void set(String key, String value) {
        try {
            List<String> lines = new ArrayList<>();
            if (Files.exists(store())) {
                for (String line : Files.readAllLines(store(), StandardCharsets.UTF_8)) {
                    if (!line.startsWith(key + "=")) {
                        lines.add(line);
                    }
                }
            }
            lines.add(key + "=" + value);
            Files.createDirectories(store().getParent());
            Files.write(store(), lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized String get(String key) {
        try {
            String value = "";
            if (Files.exists(store())) {
                for (String line : Files.readAllLines(store(), StandardCharsets.UTF_8)) {
                    if (line.startsWith(key + "=")) {
                        value = line.substring(key.length() + 1);
                    }
                }
            }
            return value;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void clear() {
        try {
            Files.deleteIfExists(store());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

package com.google.vr.cardboard;

import android.os.Environment;
import android.util.Log;

import com.google.protobuf.nano.MessageNano;
import com.google.vr.sdk.proto.nano.CardboardDevice;
import com.google.vr.sdk.proto.nano.Display;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The stored Cardboard parameters: files in the "Cardboard" folder on external storage, each
 * holding one message's bytes.
 */
public class f {
    private static final String TAG = "CardboardParams";

    private static File file(String name) {
        // The folder sits at the root of external storage, so both reading and writing need the
        // storage permission.
        return new File(new File(Environment.getExternalStorageDirectory(), "Cardboard"), name);
    }

    private static <T extends MessageNano> T read(String name, T message) {
        File source = file(name);
        if (!source.exists()) {
            return null;
        }
        try {
            // Each call merges into the fresh message it was given; a truncated or corrupt file
            // lands in the catch and yields null, the same as a missing file.
            return MessageNano.mergeFrom(message, Files.readAllBytes(source.toPath()));
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "Cannot read " + source + ": " + e);
            return null;
        }
    }

    /** The stored device params, or null. */
    public static CardboardDevice.DeviceParams a() {
        return read("current_device_params", new CardboardDevice.DeviceParams());
    }

    /** The stored display params, or null. */
    public static Display.DisplayParams b() {
        return read("phone_params", new Display.DisplayParams());
    }

    /** Removes the stored device params; true when none remain. */
    public static boolean c() {
        File target = file("current_device_params");
        // A file that is already missing counts as success.
        return !target.exists() || target.delete();
    }

    /** Stores the device params; true when written. */
    public static boolean a(CardboardDevice.DeviceParams params) {
        File target = file("current_device_params");
        // The result of mkdirs is ignored; a folder that cannot be made makes the write fail,
        // which returns false.
        target.getParentFile().mkdirs();
        try {
            // Replaces any earlier content of the file.
            Files.write(target.toPath(), MessageNano.toByteArray(params));
            return true;
        } catch (IOException e) {
            Log.w(TAG, "Cannot write " + target + ": " + e);
            return false;
        }
    }
}

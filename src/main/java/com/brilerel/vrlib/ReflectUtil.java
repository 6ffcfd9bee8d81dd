/*
 * Reads a field by name through reflection, searching the object's runtime class and then each
 * superclass, so private and inherited fields are both found.
 */
package com.brilerel.vrlib;

import android.util.Log;

import java.lang.reflect.Field;

public class ReflectUtil {
    private static final String TAG = "ReflectTool";

    public static Object getFieldValue(Object instance, String name) {
        Field field = null;

        if (instance == null) {
            Log.e(TAG, "getAllFields object is null");
            return null;
        }

        Class<?> clazz = instance.getClass();

        // The first class in the chain that declares the name wins, so a subclass field hides a
        // same-named superclass field; each class lacking it logs an error on the way up.
        while (clazz != null) {

            try {
                field = clazz.getDeclaredField(name);
            } catch (Exception e) {
                Log.e(TAG, clazz.getName() + " have no " + name);
            }

            if (field != null) {
                break;
            }

            clazz = clazz.getSuperclass();
        }

        // Null comes back for a null instance, a name found nowhere or a failed read, which a
        // caller cannot tell apart from a field holding null.
        if (field == null) {
            return null;
        }

        field.setAccessible(true);
        try {
            return field.get(instance);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "failed get " + field.getName());
        }

        return null;
    }
}

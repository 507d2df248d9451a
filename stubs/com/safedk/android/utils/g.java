package com.safedk.android.utils;

import java.lang.reflect.Field;

/**
 * Small replacement for the SDK monitor's reflection helper, which no registry serves.
 */
public class g {

    /**
     * Reads a field of the object by name, looking in its superclasses too; null when no class
     * has it or it can't be read.
     */
    public static Object a(Object object, String fieldName) {
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException | RuntimeException e) {
                Logger.d("SafeDK", "can't read " + fieldName + ": " + e);
                return null;
            }
        }
        return null;
    }
}

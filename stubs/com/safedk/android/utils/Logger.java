package com.safedk.android.utils;

import android.util.Log;

/**
 * Small replacement for the SDK monitor's logger, which no registry serves: writes debug lines to
 * the Android log.
 */
public class Logger {

    private static final String TAG = "SafeDK";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}

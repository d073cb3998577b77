/*
 * Writes a debug log line tagged with the calling class's simple name.
 */
package com.calribex.gorgon.sdk.util;

import android.util.Log;

public class LogUtils {

    public static void log(Class<?> clazz, String message) {
        Log.d(clazz.getSimpleName(), message);
    }

}

/*
 * Tests a string for null or zero length in one call.
 */
package com.calribex.gorgon.sdk.util;

public class StringUtils {

    public static boolean isNullOrEmpty(String string) {
        return string == null || string.isEmpty();
    }

}

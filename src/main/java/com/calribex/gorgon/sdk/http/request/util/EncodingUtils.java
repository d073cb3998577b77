/*
 * Reversibly transforms text. encodeRotative Base64-encodes the UTF-8 bytes, then rotates the
 * result left by seven characters. decodeRotative undoes this, and both return null instead of
 * throwing.
 */
package com.calribex.gorgon.sdk.http.request.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class EncodingUtils {

    protected static final int ROTATIVE_LENGTH = 7;

    /**
     * Moves the first n characters to the end, so ("abcdef", 2) gives "cdefab"; n outside
     * 0..length throws.
     */
    public static String rotateLeft(String string, int n) {
        return new StringBuilder(string.length())
                .append(string.substring(n))
                .append(string.substring(0, n))
                .toString();
    }

    /**
     * ("abcdef", 2) becomes a left rotation by 4, giving "efabcd".
     */
    public static String rotateRight(String string, int n) {
        return EncodingUtils.rotateLeft(string, string.length()-n);
    }

    public static String encodeRotative(String string) {
        String encodedString = null;

        try {
            encodedString = EncodingUtils.rotateLeft(Base64.encodeToString(string.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT), ROTATIVE_LENGTH);
        } catch (Throwable t) { }

        return encodedString;
    }

    public static String decodeRotative(String encodedString) {
        String decodedString = null;

        try {
            decodedString = new String(Base64.decode(EncodingUtils.rotateRight(encodedString, ROTATIVE_LENGTH), Base64.DEFAULT));
        } catch (Throwable t) { }

        return decodedString;
    }

}

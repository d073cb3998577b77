/*
 * Checks that decodeRotative undoes encodeRotative on multi-line non-ASCII text, pins rotateLeft
 * and rotateRight with a worked example, and expects null for too-short input.
 */
package com.calribex.gorgon.sdk.http.request.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncodingUtilsTest {

    @Test
    public void decodeRotativeReversesEncodeRotative() {
        String text = "Première ligne\nzweite Zeile: Größe\nÚltima línea ✓";

        String encoded = EncodingUtils.encodeRotative(text);

        assertEquals(text, EncodingUtils.decodeRotative(encoded));
    }

    @Test
    public void rotateExamples() {
        // Rotating "abcdefg" left by 2 moves "ab" from the front to the end; rotating right by 2
        // moves "fg" to the front.
        assertEquals("cdefgab", EncodingUtils.rotateLeft("abcdefg", 2));
        assertEquals("fgabcde", EncodingUtils.rotateRight("abcdefg", 2));
    }

    @Test
    public void inputUnderFourBytesEncodesToNull() {
        // "abc" is three ASCII characters, one byte each, so it falls below the four-byte minimum.
        assertNull(EncodingUtils.encodeRotative("abc"));
    }

}

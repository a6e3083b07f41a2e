/*
 * Turns text into its UTF-8 bytes and Base64-encodes them as a single line.
 */
package com.belsario.newzjgs.utils.base64;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes user data for the server.
 */
public class Key {

    /** Base64 (standard alphabet, no line breaks) of the UTF-8 text. */
    public static String eCode(String text) {
        // A null text throws NullPointerException. For example, "abc" becomes "YWJj".
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}

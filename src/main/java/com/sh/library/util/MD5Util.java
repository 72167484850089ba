/*
 * Hashes text with MD5 and renders the 16 digest bytes as 32 lower-case hex characters.
 */
package com.sh.library.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /** Lower-case hex MD5 of the UTF-8 bytes of the text. */
    public static String stringToMD5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Masking gives the unsigned value, so byte -1 becomes 255 and prints as "ff".
                // %02x pads to two digits, so 10 prints as "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not reached in practice; it is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}

package com.ixnotix.supports.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lowercase hex (passwords are sent this way).
 */
public final class EncryptUtils {

    private EncryptUtils() {
    }

    /** The 32-character lowercase hex MD5 of the UTF-8 bytes of str; "" for null. */
    public static String stringToMD5(String str) {
        if (str == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Each byte gives two hex digits, high nibble first. Masking with 0xF drops sign
                // extension, so byte -1 gives "ff", and leading zeros are kept, giving exactly 32
                // characters.
                sb.append(Character.forDigit((b >> 4) & 0xF, 16));
                sb.append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this wraps a case that is not expected to
            // occur.
            throw new IllegalStateException(e);
        }
    }
}

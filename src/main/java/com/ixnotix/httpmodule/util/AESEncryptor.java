/*
 * encrypt and decrypt are inverses that share key(seed), so the same seed on both sides yields the
 * same 128-bit key. Each encrypt draws a fresh IV from the shared SecureRandom, so encrypting one
 * text twice gives two different strings that both decrypt to it. Both methods throw on any
 * failure, and a wrong seed may surface as a padding error.
 */
package com.ixnotix.httpmodule.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC with a key derived from the seed (first 16 bytes of its SHA-256). Output is Base64
 * (no wrap) of a random 16-byte IV followed by the cipher text, so it is safe to store as a string.
 */
public class AESEncryptor {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    private static final SecureRandom RANDOM = new SecureRandom();

    private AESEncryptor() {
    }

    public static String encrypt(String seed, String text) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key(seed), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(text.getBytes(UTF_8));
        byte[] out = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String seed, String text) throws Exception {
        byte[] in = Base64.decode(text, Base64.NO_WRAP);
        // With PKCS5 padding the cipher text is always at least one 16-byte block. A decoded input
        // of 16 bytes or fewer therefore cannot hold an IV plus cipher text.
        if (in.length <= IV_LENGTH) {
            throw new IllegalArgumentException("cipher text too short");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The first 16 decoded bytes are the IV that encrypt wrote in front. doFinal then takes
        // the remaining bytes as the cipher text.
        cipher.init(Cipher.DECRYPT_MODE, key(seed), new IvParameterSpec(in, 0, IV_LENGTH));
        byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
        return new String(plain, UTF_8);
    }

    /**
     * The seed is encoded as UTF-8 before hashing, so the same seed string always gives the same
     * key bytes on every device.
     */
    private static SecretKeySpec key(String seed) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(UTF_8));
        return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
    }
}

/*
 * Keeps the session cookie in memory and in SPUtils, and stores two token strings encrypted with
 * AESEncryptor. setCookie is the only writer of both cookie fields: it stores the whole cookie and
 * takes as the session the text after the first '='. getCookie and getSession reload from storage
 * whenever their field is empty. clear wipes the cookie and the tokens but keeps the seed.
 */
package com.ixnotix.httpmodule.http.interactor;

import android.text.TextUtils;
import android.util.Base64;

import com.ixnotix.httpmodule.util.AESEncryptor;
import com.ixnotix.httpmodule.util.SPUtils;

import java.security.SecureRandom;

import xsf.zeuslibrary.zeusLog.ZeusLog;

/**
 * Process-wide singleton. The cookie and session are loaded lazily from SPUtils, and the two token
 * values are stored AES-encrypted with a random seed made once per install.
 */
public class LocalUserCache {
    private static LocalUserCache userCacheInstance;
    private String PHP_SESSION = "";
    private String PHP_COOKIE = "";
    private static final String KEY_COOKIE = "KEY_COOKIE";
    private static final String KEY_V1 = "KEY_V1";
    private static final String KEY_V2 = "KEY_V2";
    private static final String KEY_SEED = "KEY_SEED";

    private LocalUserCache() {
    }

    /**
     * Synchronized so that two threads cannot create two instances; the instance methods are not
     * synchronized.
     */
    public static synchronized  LocalUserCache getInstance() {
        if (userCacheInstance == null) {
            userCacheInstance = new LocalUserCache();
        }
        return userCacheInstance;
    }

    /**
     * Both values must be non-empty, or IllegalArgumentException is thrown; if either encryption
     * fails, the error is printed and neither value is stored.
     */
    public void saveToken(String v1, String v2) {
        if (TextUtils.isEmpty(v1) || TextUtils.isEmpty(v2)) {
            throw new IllegalArgumentException();
        }
        try {
            String v1Aes = AESEncryptor.encrypt(seed(), v1);
            String v2Aes = AESEncryptor.encrypt(seed(), v2);
            SPUtils.getInstance().put(KEY_V1, v1Aes);
            SPUtils.getInstance().put(KEY_V2, v2Aes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always returns two elements; a value that is missing stays "", and if the first decrypt
     * throws, the second is not attempted.
     */
    public String[] getToken() {
        String[] vs = {"", ""};
        String v1Aes = SPUtils.getInstance().getString(KEY_V1, "");
        String v2Aes = SPUtils.getInstance().getString(KEY_V2, "");
        try {
            if (!TextUtils.isEmpty(v1Aes)) {
                vs[0] = AESEncryptor.decrypt(seed(), v1Aes);
            }
            if (!TextUtils.isEmpty(v2Aes)) {
                vs[1] = AESEncryptor.decrypt(seed(), v2Aes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return vs;
    }

    // No key ships in the code: the seed is random, kept in the app's private preferences.
    private String seed() {
        String seed = SPUtils.getInstance().getString(KEY_SEED, "");
        if (TextUtils.isEmpty(seed)) {
            // The 32 random bytes become a 44-character Base64 string with no line breaks, stored
            // under KEY_SEED and reused by every later encrypt and decrypt.
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            seed = Base64.encodeToString(bytes, Base64.NO_WRAP);
            SPUtils.getInstance().put(KEY_SEED, seed);
        }
        return seed;
    }

    public void setCookie(String cookieString) {
        // Values shorter than 11 characters are rejected and leave both fields and the stored
        // cookie unchanged.
        if (TextUtils.isEmpty(cookieString) || cookieString.length() < 11) {
            ZeusLog.d("bad cookie");
            return;
        }
        SPUtils.getInstance().put(KEY_COOKIE, cookieString);
        PHP_COOKIE = cookieString;
        try {
            // Takes the text after the first '=', so " PHPSESSID=abc" gives "abc"; with no '=',
            // indexOf gives -1 and the whole cookie becomes the session.
            PHP_SESSION = cookieString.substring(cookieString.indexOf("=") + 1);
        } catch (Exception e) {
            PHP_SESSION = cookieString.substring(11);
            e.printStackTrace();
        }
    }

    public String getCookie() {
        if (TextUtils.isEmpty(PHP_COOKIE)) {
            // Reloading goes through setCookie so that the session is set as well; a stored value
            // under 11 characters leaves the session unchanged.
            PHP_COOKIE = SPUtils.getInstance().getString(KEY_COOKIE, "");
            setCookie(PHP_COOKIE);
        }

        return PHP_COOKIE;
    }

    public String getSession() {
        if (TextUtils.isEmpty(PHP_SESSION)) {
            PHP_COOKIE = SPUtils.getInstance().getString(KEY_COOKIE, "");
            setCookie(PHP_COOKIE);
        }
        return PHP_SESSION;
    }

    public void clear() {
        // The seed is kept, so tokens saved after clear are encrypted with the same seed as
        // before.
        SPUtils.getInstance().put(KEY_COOKIE, "");
        SPUtils.getInstance().put(KEY_V1, "");
        SPUtils.getInstance().put(KEY_V2, "");
        PHP_SESSION = "";
        PHP_COOKIE = "";
    }
}

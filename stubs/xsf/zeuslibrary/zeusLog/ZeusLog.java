// Stand-in for ZeusLog (xsf.zeuslibrary, not served by any registry): static logging helpers over android.util.Log.
package xsf.zeuslibrary.zeusLog;

import android.util.Log;

public class ZeusLog {
    private static final String TAG = "ZeusLog";

    private ZeusLog() {
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tagOf(tag), String.valueOf(msg));
    }

    public static void i(String tag, int value) {
        Log.i(tagOf(tag), String.valueOf(value));
    }

    /** "a" logs at ASSERT level (println, not wtf, so it never ends the process). */
    public static void a(String msg) {
        a(TAG, msg);
    }

    public static void a(String tag, String msg) {
        Log.println(Log.ASSERT, tagOf(tag), String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    private static String tagOf(String tag) {
        return tag == null ? TAG : tag;
    }
}

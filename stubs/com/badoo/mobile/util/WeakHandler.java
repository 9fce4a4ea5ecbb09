// Stand-in for WeakHandler (com.badoo, not served by any registry): a handler on the main looper for delayed runnables.
package com.badoo.mobile.util;

import android.os.Handler;
import android.os.Looper;

public class WeakHandler {
    /**
     * Always the main looper; the library's WeakHandler() uses the creating thread's looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }
}

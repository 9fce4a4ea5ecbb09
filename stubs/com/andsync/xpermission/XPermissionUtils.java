// Stand-in for XPermission (com.andsync, not served by any registry): runtime permission requests through the support library.
package com.andsync.xpermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XPermissionUtils {
    private static final Map<Integer, OnPermissionListener> LISTENERS = new HashMap<Integer, OnPermissionListener>();

    private XPermissionUtils() {
    }

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied);
    }

    /**
     * Reports granted at once when every permission is already held; otherwise keeps the listener
     * under requestCode and asks the platform for the missing ones. The activity must forward its
     * onRequestPermissionsResult to {@link #onRequestPermissionsResult}.
     */
    public static void requestPermissions(Activity activity, int requestCode, String[] permissions, OnPermissionListener listener) {
        List<String> missing = new ArrayList<String>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            if (listener != null) {
                listener.onPermissionGranted();
            }
            return;
        }
        synchronized (LISTENERS) {
            LISTENERS.put(requestCode, listener);
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    /**
     * Delivers a platform result to the listener kept for requestCode (once). A permission with no
     * grant result (request interrupted) counts as denied. alwaysDenied is true when some denied
     * permission has shouldShowRequestPermissionRationale false ("don't ask again").
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        OnPermissionListener listener;
        synchronized (LISTENERS) {
            listener = LISTENERS.remove(requestCode);
        }
        if (listener == null) {
            return;
        }
        List<String> denied = new ArrayList<String>();
        boolean alwaysDenied = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults == null || i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    alwaysDenied = true;
                }
            }
        }
        if (denied.isEmpty() && permissions.length > 0) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied(denied.toArray(new String[0]), alwaysDenied);
        }
    }
}

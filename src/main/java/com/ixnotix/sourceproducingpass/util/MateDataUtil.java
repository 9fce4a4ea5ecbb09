/*
 * Reads one string value from the app's manifest meta-data by key.
 */
package com.ixnotix.sourceproducingpass.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class MateDataUtil {

    public static String getMetaData(Context context, String key){
        // Stays null when the app has no meta-data, the key is absent or the package lookup fails.
        String resultData = null;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null){
                resultData = applicationInfo.metaData.getString(key);
                Log.d("Tag"," app key : "+key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return resultData;
    }
}

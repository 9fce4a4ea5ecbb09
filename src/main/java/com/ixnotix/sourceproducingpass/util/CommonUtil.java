/*
 * Helpers, reached through one lazily created shared instance, that test whether an app package is
 * installed and open a QQ chat with a given number.
 */
package com.ixnotix.sourceproducingpass.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ixnotix.supports.utils.ToastUtil;

public class CommonUtil {
    private static CommonUtil mCommonUtil;
    /**
     * Created on the first call and reused afterwards.
     */
    public static CommonUtil getInstance(){
        if (mCommonUtil == null){
            mCommonUtil = new CommonUtil();
        }
        return mCommonUtil;
    }


    public boolean checkApkExist(Context context, String packageName) {
        // A null or empty package name counts as not installed, without asking the package
        // manager.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // getApplicationInfo throws NameNotFoundException for an unknown package, which maps
            // to false.
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void jumpQQ(Activity context, String qqNum){
        // Opens the QQ chat scheme only when the QQ package is found. Otherwise it shows a toast
        // saying QQ is not installed.
        if (checkApkExist(context,"com.tencent.mobileqq")){
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin="+qqNum+"&version=1")));
        }else{
            ToastUtil.showShortToast("本机未安装QQ应用");
        }
    }
}

/*
 * Asks the server whether a newer build exists for the installed version code and, if one does,
 * shows a dialog that hands the download to DownloadManager. A failed request or an empty path
 * deletes the DownloadManager cache directory, and a missing bean ends the check without any
 * action. A relative path is completed with NetCenter.BASE_URL before the dialog receives it.
 */
package com.ixnotix.sourceproducingpass.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.ixnotix.httpmodule.http.NetCenter;
import com.ixnotix.httpmodule.http.interactor.CommonLoader;
import com.ixnotix.httpmodule.http.model.RequestResult;
import com.ixnotix.sourceproducingpass.api.param.CheckUpdateParam;
import com.ixnotix.supports.utils.AppUtils;
import com.ixnotix.supports.utils.FileUtils;

import xsf.zeuslibrary.zeusLog.ZeusLog;

public class CheckUpdate {

    /**
     * Shape of the update response: path is the download location, absolute or relative to
     * NetCenter.BASE_URL; remark becomes the dialog message; is_force is compared with "0".
     */
    private static class UpdateBean {
        private String path;
        private String remark;
        private String is_force;

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getIs_force() {
            return is_force;
        }

        public void setIs_force(String is_force) {
            this.is_force = is_force;
        }
    }

    /**
     * Deletes the folder named by DownloadManager.getCacheDir(); it runs when the request fails or
     * the response has no path.
     */
    private static void deleteLastApk() {
        FileUtils.deleteDir(DownloadManager.getCacheDir());
    }


    public static void checkUpdate(final Activity activity) {

        CheckUpdateParam param = new CheckUpdateParam(String.valueOf(AppUtils.getAppVersionCode()));
        CommonLoader.get(param, activity,
                new CommonLoader.OnResponseListener() {
                    @Override
                    public void onResponse(RequestResult requestResult) {
                        ZeusLog.a(requestResult.toString());
                        if (!requestResult.succ()) {
                            deleteLastApk();
                        } else {
                            UpdateBean updateBean = requestResult.getFormatedBean(UpdateBean.class);
                            if (updateBean==null){
                                return;
                            }
                            if (!TextUtils.isEmpty(updateBean.getPath())) {
                                String downloadUrl = updateBean.getPath();
                                // Any path starting with "http", https included, is used as it is;
                                // "/files/app.apk" becomes NetCenter.BASE_URL followed by that
                                // path.
                                if (!downloadUrl.startsWith("http")) {
                                    downloadUrl = NetCenter.BASE_URL + downloadUrl;
                                }
                                // isForce is true only for the exact string "0"; null or any other
                                // value gives false, and updateAlert passes the flag to
                                // setCancelable.
                                boolean isForce = "0".equals(updateBean.getIs_force());
                                updateAlert(activity, downloadUrl, updateBean.getRemark(), isForce);
                            } else {
                                deleteLastApk();
                            }
                        }
                    }
                }
        );
    }

    public static void updateAlert(final Activity activity, final String downloadUrl, String msg, boolean isForce) {
        // Nothing is shown for an activity that is already finishing. The dialog has only a
        // positive button, so it can be closed without updating only when it is cancelable.
        if (!activity.isFinishing()) {
            new AlertDialog.Builder(activity).setTitle("发现了新的版本").setMessage(msg).setCancelable(isForce).setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The file name is the text after the last '/', so ".../files/app.apk" gives
                    // "app.apk". The chain must run in this order: the progress dialog needs the
                    // attached context, and download needs the file path.
                    String fName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
                    DownloadManager.getInstance()
                            .attachContext(activity)
                            .initFilePath(fName)
                            .createProgressDialog()
                            .download(downloadUrl);
                }
            }).show();
        }
    }
}

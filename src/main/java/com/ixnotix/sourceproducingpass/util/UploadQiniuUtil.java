package com.ixnotix.sourceproducingpass.util;

import android.util.Log;

import com.ixnotix.httpmodule.http.NetCenter;
import com.luck.picture.lib.entity.LocalMedia;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import xsf.zeuslibrary.zeusLog.ZeusLog;

/**
 * Uploads images with the Qiniu UploadManager; counters and formatter are static, so concurrent
 * batches share them, but each batch reports by its own results.
 */
public class UploadQiniuUtil {

    public static UploadQiniuUtil uploadQiniuUtil;
    private static UploadManager uploadManager;
    private static SimpleDateFormat sdf;
    private static int uploadNumber = 0;//上传图片个数
    private static int uploadSuccesNumber = 0;//已完成上传个数

    /**
     * Each new instance replaces the static manager and formatter used by every instance.
     */
    public UploadQiniuUtil() {
        uploadManager = new UploadManager(new Configuration.Builder().zone(new FixedZone(new String[]{NetCenter.QINIU_UPLOAD_HOST})).useHttps(false).build());
        sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
    }

    /**
     * Lazy singleton without locking; only meant to be called from one thread.
     */
    public static UploadQiniuUtil getInstance() {
        if (null == uploadQiniuUtil) {
            uploadQiniuUtil = new UploadQiniuUtil();
        }
        return uploadQiniuUtil;
    }

    /**    上传图片返回图片链接名称
     * @param token 上传渠道获取到的token
     * @param paths 上传数据
     * @param callBack 上传后的回调
     */
    public void uploadFile(final String token, final List<LocalMedia> paths, final UploadQiniuCallBack callBack){
        // The static counters are reset per batch; completion is judged by this batch's own keys
        // and flag, so a batch started before the last finishes does not mix with it.
        uploadNumber = 0;
        uploadSuccesNumber = 0;
        // Keys are appended in completion order, not input order.
        final List<String> picResult = new ArrayList<>();
        final boolean[] failed = {false};
        for (int i = 0; i < paths.size(); i++) {
            uploadNumber++;
            uploadFile(token, paths.get(i).getCompressPath(), new UploadQiniuCallBack() {
                @Override
                public void onSuccess(List<String> strings) {
                    picResult.add(strings.get(0));
                    uploadSuccesNumber++;
                    try {
                        // Success fires once, when every file of the batch has its key; after a
                        // failure it never does.
                        if (picResult.size() == paths.size()) {
                            callBack.onSuccess(picResult);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError() {
                    uploadSuccesNumber++;
                    try {
                        // Only the batch's first failed file is reported.
                        if (!failed[0]) {
                            failed[0] = true;
                            callBack.onError();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void uploadFile(final String token, final String path, final UploadQiniuCallBack callBack) {
        String fileName;
        // The key is the last path segment, so two files with the same name upload under the same
        // key; a path without "/" uses the current second as key.
        if (path.lastIndexOf("/") != -1) {
            fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
        }else {
            fileName = sdf.format(new Date());
        }
        ZeusLog.i("待上传图片:" + path);
        ZeusLog.i(fileName);
        uploadManager.put(path, fileName, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                // A JSON error on success is only printed, so the callback then never fires for
                // that file.
                if(info.isOK()) {
                    ZeusLog.i(key);
                    ZeusLog.i(info.toString());
                    ZeusLog.i(res.toString());
                    try {
                        List<String> result = new ArrayList<>();
                        result.add(res.getString("key"));
                        callBack.onSuccess(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ZeusLog.i("上传失败:" + key);
                    ZeusLog.i(info.toString());
                    callBack.onError();
                }
                Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
            }
        }, null);
    }


    public interface UploadQiniuCallBack {
        void onSuccess(List<String> imgList);
        void onError();
    }

}

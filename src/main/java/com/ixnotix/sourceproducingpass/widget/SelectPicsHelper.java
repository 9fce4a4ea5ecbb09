/*
 * Opens the image picker from a host activity, then uploads each picked image in turn and passes
 * each returned URL to a named JavaScript function in a WebView. choosePics stores the WebView,
 * function name and activity in the shared singleton and registers itself with the activity, which
 * must forward its result to onresult. The upload chain takes one image at a time from the list.
 * Once that image's upload ends, it recurses on the rest until the list is empty, then clears the
 * WebView.
 */
package com.ixnotix.sourceproducingpass.widget;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.ixnotix.httpmodule.http.NetCenter;
import com.ixnotix.sourceproducingpass.util.UploadUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;

import xsf.zeuslibrary.zeusLog.ZeusLog;

public class SelectPicsHelper implements SelectPicResultHandler {

    private static SelectPicsHelper selectPicsHelper;
    private String invokeMethod;
    private WebView webView;
    private Activity activity;
    private boolean isSelecting  = false;

    private SelectPicsHelper(){
    }

    /**
     * Created lazily on the first call and reused afterwards. Because state lives in this one
     * instance, a second choosePics call replaces the target WebView and function name of the
     * first.
     */
    public static SelectPicsHelper getInstance(){
        if(selectPicsHelper==null){
            selectPicsHelper = new SelectPicsHelper();
            selectPicsHelper.isSelecting=false;
        }
        return selectPicsHelper;
    }

    public void choosePics(Activity activity, WebView webView, int maxNum, int aspect_ratio_x, int aspect_ratio_y, String invokeMethod){

        // Only activities implementing PicHasResultActivity can forward the picker result here;
        // any other activity is logged and the picker is not opened.
        if(!(activity instanceof PicHasResultActivity)){
            ZeusLog.a("activity must impl PicHasResultActivity");
            return;
        }
        this.webView = webView;
        this.invokeMethod = invokeMethod;
        this.activity = activity;
        ((PicHasResultActivity)activity).setPicSelectHandler(this);
        // The minimum is fixed at one; a maxNum of 1 gives single-selection mode in
        // PictureChooser.
        PictureChooser.choosePic(activity,maxNum,1,aspect_ratio_x,aspect_ratio_y);
    }


    @Override
    public void onresult(Intent data, int reqCode, int resultCode) {
        if (data != null && resultCode == Activity.RESULT_OK) {
            // 188 is the request code PictureChooser passes to forResult, so results for other
            // requests are ignored.
            if (reqCode == 188) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                uploadFile(selectList);
            }
        }
    }

    // 逐张上传：每次取出第一张，上传成功后再处理剩余的
    private void uploadFile(List<LocalMedia> selectList) {
        // For three picked images the list size goes 3, 2, 1, 0 across calls. Each call removes
        // the head before uploading it, and the empty list ends the chain with release.
        if(selectList.size()>0) {
            // Reads the compressed path, so this relies on compress(true) being set in
            // PictureChooser. Images whose file is missing are skipped.
            File file = new File(selectList.get(0).getCompressPath());
            selectList.remove(0);
            if (!file.exists() || !file.isFile()) {
                uploadFile(selectList);
                return;
            }
            uploadFile(file, selectList);
        }else {
            release();
        }

    }
    private void uploadFile(File imgFile, List<LocalMedia> dealList) {
        UploadUtils.uploadFileByOkHttp(NetCenter.UPLOAD_IMG, imgFile, new UploadUtils.UploadListener() {
            // A failed image gets no URL; the remaining ones are still uploaded.
            @Override
            public void netError() {
                uploadFile(dealList);
            }

            @Override
            public void onError() {
                uploadFile(dealList);
            }
            @Override
            public void onSuccess(String url) {
                // If the activity is gone the chain stops here, so images still in the list are
                // not uploaded.
                if(activity==null||activity.isFinishing()){
                    release();
                    return;
                }
                setToWeb(url);
                // Uploads run one after another; each one ends by moving on to the next image.
                uploadFile(dealList);

            }
        });
    }

    private void setToWeb(String url) {
        if(activity==null||activity.isFinishing())
            return;
        if(webView!=null&&!TextUtils.isEmpty(invokeMethod)){
            // 转义后放入 JS 单引号字符串
            String safeUrl = url == null ? null : url.replace("\\", "\\\\").replace("'", "\\'");
            String methodImg = "javascript:"+invokeMethod+"('"+ safeUrl +"')";
            ZeusLog.a("set img:"+methodImg);
            webView.loadUrl(methodImg);
        }

    }

    /**
     * Only the WebView reference is cleared; the activity and function name stay set until the
     * next choosePics.
     */
    public void release(){
        webView = null;
    }
}

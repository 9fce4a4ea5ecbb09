/*
 * initView builds the WebView in code inside binding.webviewRoot, configures it and sets cookies,
 * and routes every resource request through the WebView cache interceptor. initData then loads the
 * page from the intent. Public methods serve the page bridge, and most of them answer by running a
 * javascript: URL through loadJs. Picked images (request 188) and QR scans (REQUEST_CODE_SCAN)
 * come back in onActivityResult. Images are uploaded to Qiniu with App.tokenQiniu and scans go to
 * the page as text. The bridge sets the status bar fields, setStatusBar applies them, and
 * onDestroy tears down the WebView and clears cookies.
 */
package com.ixnotix.sourceproducingpass.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;

import com.ixnotix.httpmodule.http.NetCenter;
import com.ixnotix.httpmodule.http.interactor.CommonLoader;
import com.ixnotix.httpmodule.http.interactor.LocalUserCache;
import com.ixnotix.httpmodule.http.model.RequestResult;
import com.ixnotix.sourceproducingpass.App;
import com.ixnotix.sourceproducingpass.R;
import com.ixnotix.sourceproducingpass.api.model.bean.GetQiniuTokenBean;
import com.ixnotix.sourceproducingpass.api.param.GetQiniuTokenParam;
import com.ixnotix.sourceproducingpass.base.BaseWebActivity;
import com.ixnotix.sourceproducingpass.base.Config;
import com.ixnotix.sourceproducingpass.databinding.ActWebBinding;
import com.ixnotix.sourceproducingpass.util.CacheUtil;
import com.ixnotix.sourceproducingpass.util.UploadQiniuUtil;
import com.ixnotix.sourceproducingpass.util.WebResourceRequestAdapter;
import com.ixnotix.sourceproducingpass.util.WebResourceResponseAdapter;
import com.ixnotix.sourceproducingpass.util.WebViewSettingUtil;
import com.ixnotix.sourceproducingpass.util.glide.GlideCatchUtil;
import com.ixnotix.sourceproducingpass.widget.PictureChooser;
import com.ixnotix.sourceproducingpass.widget.SaveBase64ImgUtil;
import com.ixnotix.supports.utils.AppUtils;
import com.ixnotix.supports.utils.BarUtils;
import com.ixnotix.supports.utils.SPUtils;
import com.jaeger.library.StatusBarUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Cache;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

import xsf.zeuslibrary.zeusLog.ZeusLog;

/**
 * A single H5 page opened by the bridge's to_jump: extras "url" (absolute, or a path under
 * NetCenter.WEB_URL), "is_show_header" and "show_header_title". Bridge callbacks go to this
 * page.
 */
public class WebAct extends BaseWebActivity<ActWebBinding> {
    /**
     * Passed to the scanner and matched in onActivityResult; picker results arrive under 188
     * instead.
     */
    private static final int REQUEST_CODE_SCAN = 111;
    /**
     * Created in initWebView and set to null in onDestroy; code that may run later checks it for
     * null.
     */
    private WebView webView;
    /**
     * While true, Back closes the page's preview instead of navigating.
     */
    private boolean hasPreviewOverlay = false;//是否展示了图片预览
    /**
     * These defaults apply in initView until the page changes them: a white, non-transparent bar
     * in light mode.
     */
    private boolean statusBarTransparent = false;
    private boolean statusBarLightMode = true;
    private String statusBarColor = "#FFFFFF";

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_web;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing extra hides the header.
        boolean isShowHeader = intent.getBooleanExtra(Config.IS_SHOW_HEADER, false);
        String title = intent.getStringExtra(Config.SHOW_HEADER_TITLE);
        binding.clHeader.setVisibility(isShowHeader ? View.VISIBLE : View.GONE);
        binding.tvTitle.setText(title == null ? "" : title);
        binding.ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Runs before any page loads, so it uses the field defaults.
        setStatusBar();
        // The WebView must exist before initData, which loads the URL into it.
        initWebView();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra("url");
        // Without a url extra the WebView stays blank.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // An absolute address is loaded as given; anything else is a path under WEB_URL, as in
        // WebFrag.loadUrl.
        String fullUrl = url.startsWith("http") ? url : NetCenter.WEB_URL + url;
        // Any url starting with "http", including "https", is loaded as given. A path such as
        // "/FrontIndex/index/#/home" becomes NetCenter.WEB_URL followed by that path.
        webView.loadUrl(fullUrl);
        // The same full URL and the WebView's user agent are also passed to the cache interceptor.
        WebViewCacheInterceptorInst.getInstance().loadUrl(fullUrl, webView.getSettings().getUserAgentString());
    }

    private void initWebView() {
        webView = new WebView(this);
        // The WebView fills the container in both directions.
        binding.webviewRoot.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebViewSettingUtil.modifyWebView(this, webView);
        setCookies(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String s) {
                // Returning false lets this WebView load every link itself rather than handing it
                // to another app.
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels the load, as in WebFrag.
                sslErrorHandler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String s) {
                super.onPageFinished(view, s);
                // Hides the progress bar when loading ends, even if progress never reported 100.
                binding.llPb.setVisibility(View.GONE);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Both overloads route the request through the cache interceptor. The adapter
                // classes wrap its request and response to fit the com.tencent.smtt types this
                // client uses.
                return WebResourceResponseAdapter.adapter(WebViewCacheInterceptorInst.getInstance().interceptRequest(url));
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return WebResourceResponseAdapter.adapter(WebViewCacheInterceptorInst.getInstance().interceptRequest(WebResourceRequestAdapter.adapter(request)));
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Below 100 the bar shows and at 100 it hides: 40 shows it, 100 hides it.
                binding.llPb.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Runs a script in this page. Bridge events already run on the UI thread, but SDK callbacks (share,
     * pay, upload) may not, so it is posted there.
     */
    private void loadJs(final String script) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked inside the Runnable because a callback may arrive after onDestroy has
                // set webView to null.
                if (webView != null) {
                    webView.loadUrl(script);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or scanner, or a missing result intent, is ignored.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // 188 is the request code under which PictureSelector results arrive.
        if (requestCode == 188) {//上传图片
            List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
            // Uses the token and URL prefix that getQiniuToken last stored in App.
            UploadQiniuUtil.getInstance().uploadFile(App.tokenQiniu, localMedias, new UploadQiniuUtil.UploadQiniuCallBack() {
                @Override
                public void onSuccess(List<String> result) {
                    ZeusLog.i("upload" + result.toString());
                    // Same script as HomeAct: showImg(['<prefix><key>',...]).
                    String urls = "";
                    for (int i = 0; i < result.size(); i++) {
                        // With prefix "P/" and keys a and b, this builds 'P/a','P/b', so the
                        // script is showImg(['P/a','P/b']).
                        urls += "'" + App.prefixQiniu + result.get(i) + "'";
                        if (i != result.size() - 1) urls += ",";
                    }
                    loadJs("javascript:showImg([" + urls + "])");
                }

                @Override
                public void onError() {

                }
            });
        } else if (requestCode == REQUEST_CODE_SCAN) {//扫描二维码
            // The scanned text is escaped before it goes inside the single-quoted JS argument.
            loadJs("javascript:setQRContent('" + HomeAct.escapeJsString(data.getStringExtra("codedContent")) + "')");
        }
    }

    @Override
    public void onBackPressed() {
        // First close an open image preview, then go back in the page, then leave.
        if (hasPreviewOverlay) {
            closePreviewOverlay();
            return;
        }
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            // The WebView pauses and resumes together with the activity.
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Same teardown as WebFrag: an empty page first stops the page's scripts and media.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            // History is cleared after the blank load, so no page remains to go back to.
            webView.clearHistory();
            webView.removeAllViews();
            // The WebView is detached from its container before it is destroyed.
            binding.webviewRoot.removeView(webView);
            webView.destroy();
            // Once the field is null, pending loadJs runnables skip the page.
            webView = null;
            // Inside the null check, so cookies are cleared only when a WebView existed.
            clearCookies();
        }
        super.onDestroy();
    }

    /*******************************交互开始**********************************/

    /**
     * 获得七牛TOKEN
     */
    private void getQiniuToken() {
        CommonLoader.get(new GetQiniuTokenParam(), this, new CommonLoader.OnResponseListener() {
            @Override
            public void onResponse(RequestResult result) {
                // Only a successful reply updates the App fields; on failure the previous token
                // and prefix stay.
                if (result.succ()) {
                    GetQiniuTokenBean bean = result.getFormatedBean(GetQiniuTokenBean.class);
                    App.tokenQiniu = bean.getToken();
                    App.prefixQiniu = bean.getKey();
                }
            }
        });
    }

    /**
     * 上传图片
     * @param type 0:camera 其他:local
     * @param maxNum 最多可选图片数
     * @param isCrop 是否裁剪 0:否 1:是
     */
    public void uploadPic(int type, int maxNum, int isCrop) {
        getQiniuToken();//调用之前重新刷新一次token
        // The camera opens only for type 0 with at most one image; type 0 with maxNum 3 opens the
        // gallery picker instead.
        if (maxNum <= 1 && type == 0) {
            PictureChooser.camera(WebAct.this);
        } else {
            PictureChooser.choosePic(WebAct.this, maxNum, 1, isCrop == 1, false);
        }
    }

    public void openQRScan() {
        // The result returns in onActivityResult under REQUEST_CODE_SCAN, with the text in the
        // "codedContent" extra.
        Intent intent = new Intent(this, CaptureActivity.class);
        ZxingConfig config = new ZxingConfig();
        config.setPlayBeep(false);//是否播放扫描声音
        config.setShake(false);//是否震动
        config.setDecodeBarCode(false);//是否开启解析条形码
        config.setReactColor(R.color.colorAccent);//设置扫描框四个角的颜色
        config.setFrameLineColor(R.color.colorAccent);//设置扫描框边框颜色
        config.setScanLineColor(R.color.colorAccent);//设置扫描线的颜色
        config.setFullScreenScan(true);//是否全屏扫描
        config.setShowbottomLayout(false);
        config.setShowFlashLight(false);
        config.setShowAlbum(false);
        // The scanner reads its options from the "zxingConfig" extra.
        intent.putExtra("zxingConfig", config);
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    /**
     * 设置版本号
     */
    public void setVersion() {
        loadJs("javascript:setVersion('" + AppUtils.getAppVersionName() + "')");
    }

    /**
     * 把缓存大小传给H5
     */
    public void setCache() {
        // The three sizes are summed and sent with "MB" appended; 1.5 + 2.0 + 0.25 gives
        // setCache('3.75MB').
        float totalCache = CacheUtil.getGildeCacheSize() + CacheUtil.getHttpCacheSize() + CacheUtil.getWebViewCacheSize();
        loadJs("javascript:setCache('" + totalCache + "MB')");
    }

    /**
     * 清除缓存
     */
    public void clearCache() {
        PictureFileUtils.deleteCacheDirFile(this);//删除图片缓存文件
        try {
            // delete can throw an IOException, which is caught and printed so the remaining caches
            // are still cleared.
            Cache cache = OkHttpUtils.getInstance().getOkHttpClient().cache();
            if (cache != null)
                cache.delete();//删除Http请求缓存文件
        } catch (IOException e) {
            e.printStackTrace();
        }
        GlideCatchUtil.getInstance().clearCacheDiskSelf();//删除Glide缓存文件
        GlideCatchUtil.getInstance().clearCacheMemory();
        // The WebView's own cache and form data are skipped once onDestroy has run.
        if (webView != null) {
            webView.clearCache(true);
            webView.clearFormData();
        }
        WebViewCacheInterceptorInst.getInstance().clearCache();//webview资源缓存
    }

    /**
     * 获取设备id
     */
    public void uploadRegistrationID() {
        loadJs("javascript:getRegistrationID('" + JPushInterface.getRegistrationID(this) + "')");
    }

    /**
     * 打电话
     */
    public void callPhone(String mobile) {
        // A null or empty number opens nothing.
        if (!TextUtils.isEmpty(mobile)) {
            // ACTION_DIAL only fills in the dialer; the user still places the call, so no call
            // permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * webview可以保存图片
     */
    public void webviewCanSavePic() {
        WebViewSettingUtil.longClickWebviewPicSave(webView);
    }

    /**
     * 保存base64图片到本地
     */
    public void saveBase64toImg(String base64Data) {
        SaveBase64ImgUtil.saveBase64toImg(base64Data);
    }

    /**
     * 设置为展示图片预览
     */
    public void setHasPreviewOverlay(boolean hasShowPic) {
        // The page sets this when it opens or closes a preview, and onBackPressed reads it.
        this.hasPreviewOverlay = hasShowPic;
    }

    /**
     * 关闭图片预览
     */
    public void closePreviewOverlay() {
        // Tells the page to close the preview, then clears the flag without waiting for the page
        // to confirm.
        loadJs("javascript:closeOverlay()");
        hasPreviewOverlay = false;
    }

    /**
     * This setter and the two below only store a value; setStatusBar must run for the change to
     * show.
     */
    public void setStatusBarTransparent(boolean transparent) {
        this.statusBarTransparent = transparent;
    }

    public void setStatusBarLightMode(boolean lightMode) {
        this.statusBarLightMode = lightMode;
    }

    public void setStatusBarColor(String color) {
        this.statusBarColor = color;
    }

    /**
     * Applies the three values above, as WebFrag.setStatusBar does for a tab page.
     */
    public void setStatusBar() {
        // The spacer keeps its parent's kind of layout params; only the height changes.
        ViewGroup.LayoutParams params = binding.statusBarView.getLayoutParams();
        // When transparent, the spacer collapses to height 0 so the page reaches the top of the
        // screen.
        if (statusBarTransparent) {
            if (params != null) {
                params.height = 0;
                binding.statusBarView.setLayoutParams(params);
            }
            binding.statusBarView.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            // Otherwise the spacer takes the status bar height and the page's colour, for example
            // "#FF0000".
            if (params != null) {
                params.height = BarUtils.getStatusBarHeight();
                binding.statusBarView.setLayoutParams(params);
            }
            try {
                binding.statusBarView.setBackgroundColor(Color.parseColor(statusBarColor));
            } catch (Exception e) {
                // An unknown color string leaves the old background.
                e.printStackTrace();
            }
        }
        // Makes the system status bar transparent, so the spacer behind it supplies the visible
        // colour.
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        // Light or dark mode is chosen from the stored flag after the bar is made transparent.
        if (statusBarLightMode) {
            StatusBarUtil.setLightMode(this);
        } else {
            StatusBarUtil.setDarkMode(this);
        }
    }

    /**
     * 退出登录
     */
    public void logout() {
        // Clears the shared preferences, every cache and the cached user, then hands over to
        // SplashAct.startCloseOther.
        SPUtils.getInstance().clear();
        clearCache();
        LocalUserCache.getInstance().clear();
        SplashAct.startCloseOther(this);
    }

    public void paySucces() {
        // This and the five methods below each pass one pay or share result to the page as a call
        // to a fixed JS function with no arguments.
        loadJs("javascript:pay_success()");
    }

    public void payFail() {
        loadJs("javascript:pay_fail()");
    }

    public void payCancel() {
        loadJs("javascript:pay_cancel()");
    }

    public void shareSucces() {
        loadJs("javascript:share_success()");
    }

    public void shareFail() {
        loadJs("javascript:share_fail()");
    }

    public void shareCancel() {
        loadJs("javascript:share_cancel()");
    }

    /**
     * jpush推送到达
     */
    public void jpushReceive(String type, String extra) {
        // type and extra are escaped so that a quote in a push payload cannot end the JS string
        // early.
        loadJs("javascript:jpushReceive('" + HomeAct.escapeJsString(type) + "','" + HomeAct.escapeJsString(extra) + "')");
    }

    /**
     * jpush推送打开
     */
    public void jpushOpen(String type, String extra) {
        // Escapes the same way as jpushReceive but calls the page's jpushOpen.
        loadJs("javascript:jpushOpen('" + HomeAct.escapeJsString(type) + "','" + HomeAct.escapeJsString(extra) + "')");
    }

    /*******************************交互结束***********************************/
}

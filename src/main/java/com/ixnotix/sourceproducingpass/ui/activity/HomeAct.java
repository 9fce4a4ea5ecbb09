/*
 * Hosts the app's three bottom tabs, each a WebFrag showing a hash route of the same web front
 * end, and connects native features to whichever tab is current. Tab clicks swap fragments inside
 * R.id.container and record the shown one in currentFrag, which most bridge methods use as the
 * target of javascript: URLs such as pay_success() or setQRContent('...'). Native flows started
 * here, picture choosing with upload and QR scanning, come back through onActivityResult and are
 * reported to the page the same way. Upload token and prefix are fetched into App statics at
 * startup and again before each upload. Back presses first close the picture preview or step back
 * in web history, and only then need a second press within one second to exit.
 */
package com.ixnotix.sourceproducingpass.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.ixnotix.httpmodule.http.interactor.CommonLoader;
import com.ixnotix.httpmodule.http.interactor.LocalUserCache;
import com.ixnotix.httpmodule.http.model.RequestResult;
import com.ixnotix.sourceproducingpass.App;
import com.ixnotix.sourceproducingpass.R;
import com.ixnotix.sourceproducingpass.api.model.bean.GetQiniuTokenBean;
import com.ixnotix.sourceproducingpass.api.param.GetQiniuTokenParam;
import com.ixnotix.sourceproducingpass.base.BaseWebActivity;
import com.ixnotix.sourceproducingpass.databinding.ActHomeBinding;
import com.ixnotix.sourceproducingpass.event.SignInSetSessionEvent;
import com.ixnotix.sourceproducingpass.ui.fragment.WebFrag;
import com.ixnotix.sourceproducingpass.util.CacheUtil;
import com.ixnotix.sourceproducingpass.util.UploadQiniuUtil;
import com.ixnotix.sourceproducingpass.util.WebViewCheckOnBackPress;
import com.ixnotix.sourceproducingpass.util.WebViewSettingUtil;
import com.ixnotix.sourceproducingpass.util.glide.GlideCatchUtil;
import com.ixnotix.sourceproducingpass.widget.CheckUpdate;
import com.ixnotix.sourceproducingpass.widget.PictureChooser;
import com.ixnotix.sourceproducingpass.widget.SaveBase64ImgUtil;
import com.ixnotix.supports.utils.AppUtils;
import com.ixnotix.supports.utils.DownPicUtil;
import com.ixnotix.supports.utils.SPUtils;
import com.ixnotix.supports.utils.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.noober.background.BackgroundLibrary;
import com.noober.background.drawable.DrawableCreator;
import com.tencent.smtt.sdk.WebView;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Stack;

import okhttp3.Cache;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

import xsf.zeuslibrary.zeusLog.ZeusLog;

public class HomeAct extends BaseWebActivity<ActHomeBinding> implements View.OnClickListener {
    /**
     * Filled in initFrag in a fixed order (home, shopping cart, my), so positions 0, 1 and 2 match
     * the tabs; setSession, clearCache and initWebView walk it to reach every tab, not just the
     * visible one.
     */
    private Stack<Fragment> fragStack;//缓存所有的fragment
    /**
     * Stays null until initView's first onClick selects the home tab; the javascript bridge
     * methods check it before loading anything.
     */
    private Fragment currentFrag;//记录当前的fragment
    private WebFrag fragHome;
    private WebFrag fragShoppingCart;
    private WebFrag fragMy;
    /**
     * Set from outside through setHasPreviewOverlay and cleared by closePreviewOverlay; while
     * true, the back key closes the preview instead of navigating or exiting.
     */
    private boolean hasPreviewOverlay = false;//是否展示了图片预览
    /**
     * Request code passed to startActivityForResult in openQRScan and matched again in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_SCAN = 111;

    public HomeAct() {
        // Created in the constructor, before onCreate, so the stack already exists when initView
        // calls initFrag.
        fragStack = new Stack<>();
    }

    @Override
    public WebView getWebView() {
        // The activity owns no WebView of its own; each tab's WebFrag holds one, reached through
        // currentFrag or fragStack.
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so the background library is in place before any layout
        // inflation the super call triggers.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        registThis();
        setonClickListener(this, binding.llHome, binding.llShoppingCart, binding.llMy);
        initFrag();
        // Simulating a click on the home tab adds and shows the first fragment and sets
        // currentFrag, so a tab is shown as soon as the view is built.
        onClick(binding.llHome);//默认选中第一个按钮
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_home;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The token request is asynchronous; App.tokenQiniu stays unset until the response
        // arrives, so an upload finishing before then uses whatever value App already holds.
        getQiniuToken();
        CheckUpdate.checkUpdate(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_home:
                clickHome();
                break;
            case R.id.ll_shopping_cart:
                clickShoppingCart();
                break;
            case R.id.ll_my:
                clickMy();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely, for both the picture and the scan
        // cases.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //上传图片
                case 188:
                    if (data == null) break;
                    List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                    UploadQiniuUtil.getInstance().uploadFile(App.tokenQiniu, localMedias, new UploadQiniuUtil.UploadQiniuCallBack() {
                        @Override
                        public void onSuccess(List<String> result) {
                            ZeusLog.i("upload" + result.toString());
                            // The uploaded keys become a JavaScript array literal; with prefix P
                            // and results ["a","b"] the page gets javascript:showImg(['Pa','Pb']),
                            // and an empty result gives showImg([]).
                            String head = "javascript:showImg([";
                            String foot = "])";
                            String urls = "";
                            for (int i = 0; i < result.size(); i++) {
                                urls += "'" + App.prefixQiniu + result.get(i) + "'";
                                // A comma goes after every item except the last, so no trailing
                                // comma reaches the array literal.
                                if (i != result.size() - 1) urls += ",";
                            }
                            try {
                                // The upload completes later, so the target is whichever tab is
                                // current when it finishes, not the one that asked for the
                                // pictures.
                                if (currentFrag != null && currentFrag instanceof WebFrag) {
                                    ((WebFrag) currentFrag).loadUrl(head + urls + foot);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError() {

                        }
                    });
                    break;

                //扫描二维码
                case REQUEST_CODE_SCAN:
                    if (data == null) break;
                    // The scanner activity returns the decoded text in the "codedContent" extra;
                    // QRContent escapes it before passing it to the page.
                    String content = data.getStringExtra("codedContent");
                    QRContent(content);
                    break;

            }
        }
    }

    /**
     * Set by the first back press that reaches the exit branch and cleared by the handler one
     * second later, giving a two-press exit.
     */
    private boolean finish = false;
    private Handler handler = new Handler();
    @Override
    public void onBackPressed() {
        // Order of checks: an open picture preview is closed first, then web history is tried, and
        // only when neither applies does the exit logic run.
        if (currentFrag instanceof WebFrag) {
            WebView webView = ((WebFrag) currentFrag).getWebView();
            if (webView != null) {
                if (hasPreviewOverlay) {
                    closePreviewOverlay();
                    return;
                } else {
                    // A page that WebViewCheckOnBackPress accepts still goes back if the
                    // fragment's current index differs from its web index; otherwise back falls
                    // through to the exit logic even when history exists.
                    boolean isCheckedUrl = WebViewCheckOnBackPress.checkUrl(webView.getUrl());
                    boolean isIndexChanged = ((WebFrag)currentFrag).getCurrentIndex()!=((WebFrag)currentFrag).getCurrentWebIndex();
                    if((!isCheckedUrl||isIndexChanged)&&webView.canGoBack()){
                        webView.goBack();
                        return;
                    }
                }
            }
        }
        // A second press inside the one-second window exits through App.exitApp; a first press
        // only shows the prompt and arms the flag.
        if (finish) {
            App app = (App) App.getApplication();
            app.exitApp(this);
        } else {
            finish = true;
            Toast.makeText(this, "再点一次退出", Toast.LENGTH_SHORT).show();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish = false;
                }
            }, 1000);
        }

    }

    /**
     * 返回去前台时刷新按钮显示
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the tab bar visibility, since the web view's history may have changed while
        // the activity was in the background.
        checkTabbar();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest one rather than the
        // intent that first created the activity.
        setIntent(intent);
    }

    /**
     * 重置底部按钮
     */
    private void resetBottom() {
        // Clears the selected state of every icon and label, so the click handlers can mark
        // exactly one tab afterwards.
        binding.ivHome.setSelected(false);
        binding.tvHome.setSelected(false);
        binding.ivShoppingCart.setSelected(false);
        binding.tvShoppingCart.setSelected(false);
        binding.ivMy.setSelected(false);
        binding.tvMy.setSelected(false);
    }

    /**
     * 初始化fragment
     */
    private void initFrag() {
        fragHome = new WebFrag();
        Bundle bundleBuy = new Bundle();
        // Each tab gets a relative route and an index; WebFrag reads these arguments to build its
        // page and to compare indexes for back handling.
        bundleBuy.putString("url", "/FrontIndex/index/#/home");
        bundleBuy.putInt("index", 0);
        fragHome.setArguments(bundleBuy);

        fragShoppingCart = new WebFrag();
        Bundle bundleShoppingCart = new Bundle();
        bundleShoppingCart.putString("url", "/FrontIndex/index/#/shopping_cart");
        bundleShoppingCart.putInt("index", 1);
        fragShoppingCart.setArguments(bundleShoppingCart);

        fragMy = new WebFrag();
        Bundle bundleMy = new Bundle();
        bundleMy.putString("url", "/FrontIndex/index/#/my");
        bundleMy.putInt("index", 2);
        fragMy.setArguments(bundleMy);

        fragStack.add(fragHome);
        fragStack.add(fragShoppingCart);
        fragStack.add(fragMy);
    }

    /**
     * 点击首页
     */
    private void clickHome() {
        // Tapping the tab that is already shown does no fragment work and only sends hideMore() to
        // the page.
        if (currentFrag != null && currentFrag == fragHome) {
            ((WebFrag) currentFrag).loadUrl("javascript:hideMore()");
        } else {
            if (fragHome == null) fragStack.get(0);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // A fragment is added to the container on its first selection only; later switches
            // just hide and show, so each tab keeps its loaded page.
            if (!fragHome.isAdded()) {
                transaction.add(R.id.container, fragHome);
            }
            if (currentFrag != null) transaction.hide(currentFrag);
            transaction.show(fragHome);
            resetBottom();
            binding.ivHome.setSelected(true);
            binding.tvHome.setSelected(true);
            // commitAllowingStateLoss lets the switch commit even after the activity state has
            // been saved, where a plain commit would throw.
            transaction.commitAllowingStateLoss();
            currentFrag = fragHome;
            ((WebFrag) currentFrag).loadUrl("javascript:hideMore()");
        }
    }

    /**
     * 点击购物车
     */
    private void clickShoppingCart() {
        // Same switching steps as clickHome, with the shopping cart fragment as the target.
        if (currentFrag != null && currentFrag == fragShoppingCart) {
            ((WebFrag) currentFrag).loadUrl("javascript:hideMore()");
        } else {
            if (fragShoppingCart == null) fragStack.get(1);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!fragShoppingCart.isAdded()) {
                transaction.add(R.id.container, fragShoppingCart);
            }
            if (currentFrag != null) transaction.hide(currentFrag);
            transaction.show(fragShoppingCart);
            resetBottom();
            binding.ivShoppingCart.setSelected(true);
            binding.tvShoppingCart.setSelected(true);
            transaction.commitAllowingStateLoss();
            currentFrag = fragShoppingCart;
            ((WebFrag) currentFrag).returnCurrentIndex();
        }
    }

    /**
     * 点击我的
     */
    private void clickMy() {
        // Same switching steps as clickHome, with the my fragment as the target.
        if (currentFrag != null && currentFrag == fragMy) {
            ((WebFrag) currentFrag).loadUrl("javascript:hideMore()");
        } else {
            if (fragMy == null) fragStack.get(2);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!fragMy.isAdded()) {
                transaction.add(R.id.container, fragMy);
            }
            if (currentFrag != null) transaction.hide(currentFrag);
            transaction.show(fragMy);
            resetBottom();
            binding.ivMy.setSelected(true);
            binding.tvMy.setSelected(true);
            transaction.commitAllowingStateLoss();
            currentFrag = fragMy;
            ((WebFrag) currentFrag).returnCurrentIndex();
        }
    }

    /**
     * 获取缓存的所有fragment
     *
     * @return Stack<Fragment>
     */
    public Stack<Fragment> getFragStack() {
        // Returns the live stack itself, so callers see and can change the same three fragments
        // this activity uses.
        return fragStack;
    }

    /*******************************交互开始**********************************/

    /**
     * 获得七牛TOKEN
     */
    private void getQiniuToken() {
        CommonLoader.get(new GetQiniuTokenParam(), this, new CommonLoader.OnResponseListener() {
            @Override
            public void onResponse(RequestResult result) {
                // On failure the previous App token and prefix stay as they were.
                if (result.succ()) {
                    GetQiniuTokenBean bean = result.getFormatedBean(GetQiniuTokenBean.class);
                    // These statics are read when an upload runs and when its result keys are
                    // turned into full URLs for showImg.
                    App.tokenQiniu = bean.getToken();
                    App.prefixQiniu = bean.getKey();
                }
            }
        });
    }

    /**
     * 动态更改底部导航栏的渐变背景色
     *
     * @param colorTop
     * @param colorBottom
     */
    public void setNavigationColor(String colorTop, String colorBottom) {
        try {
            // Color.parseColor throws IllegalArgumentException on a string it cannot read, such as
            // "red1"; the catch then leaves the old background in place.
            int colorstart = Color.parseColor(colorTop);
            int colorend = Color.parseColor(colorBottom);
            // Builds a gradient with colorTop as the start color and colorBottom as the end color,
            // at an angle of 270.
            Drawable drawableNav = new DrawableCreator.Builder()
                    .setGradientAngle(270)
                    .setGradientColor(colorstart, colorend)
                    .build();
            binding.navigationHome.setBackground(drawableNav);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 动态更改状态栏模式
     *
     * @param isTransparent 是否透明
     * @param isLightMode   是否为亮色模式,即是否为亮色背景
     * @param color         颜色值
     */
    public void setStatusBar(boolean isTransparent, boolean isLightMode, String color) {
        // Style changes are ignored until a WebFrag tab is showing.
        if (currentFrag == null || !(currentFrag instanceof WebFrag)) {
            return;
        }
        ((WebFrag) currentFrag).setStatusBarTransparent(isTransparent);
        ((WebFrag) currentFrag).setStatusBarLightMode(isLightMode);
        ((WebFrag) currentFrag).setStatusBarColor(color);
        ((WebFrag) currentFrag).setStatusBar();
    }

    /**
     * tabbar切换显示
     *
     * @param isShow
     */
    public void tabbarAction(boolean isShow) {
        // GONE rather than INVISIBLE, so the hidden bar frees its layout space.
        binding.navigationHome.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 检查是否需要显示tabbar
     */
    private void checkTabbar() {
        if (currentFrag == null)
            return;
        // The bar is shown only when the current web view has no history to go back to, and hidden
        // on any deeper page.
        if (((WebFrag) currentFrag).getWebView().canGoBack()) {
            tabbarAction(false);
        } else {
            tabbarAction(true);
        }
    }

    /**
     * 设置为展示图片预览
     *
     * @param hasShowPic
     */
    public void setHasPreviewOverlay(boolean hasShowPic) {
        this.hasPreviewOverlay = hasShowPic;
    }

    /**
     * 关闭图片预览
     */
    public void closePreviewOverlay() {
        // The flag is cleared even when no WebFrag is current, so the next back press is not
        // swallowed by a stale preview state.
        if (currentFrag instanceof WebFrag) {
            String head = "javascript:closeOverlay(";
            String foot = ")";
            ((WebFrag) currentFrag).loadUrl(head + foot);
        }
        hasPreviewOverlay = false;
    }

    /**
     * 将二维码返回内容传给H5
     *
     * @param content
     */
    public void QRContent(String content) {
        if (currentFrag instanceof WebFrag) {
            String head = "javascript:setQRContent('";
            String foot = "')";
            ((WebFrag) currentFrag).loadUrl(head + escapeJsString(content) + foot);
        }
    }

    /**
     * 转义单引号字符串中的特殊字符,防止扫描及推送内容被当作脚本执行
     */
    static String escapeJsString(String value) {
        if (value == null) return null;
        // Backslashes are doubled first; if quotes were escaped first, the added backslash would
        // then be doubled too, so a quote in a'b would come out as a\\'b and end the string. Done
        // in this order, a'b becomes a\'b. The two line-separator characters are replaced because
        // JavaScript does not accept them raw inside a string literal.
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    /**
     * 保存base64图片到本地
     *
     * @param base64Data
     */
    public void saveBase64toImg(String base64Data) {
        SaveBase64ImgUtil.saveBase64toImg(base64Data);
    }

    /**
     * 退出登录
     */
    public void logout() {
        // Steps run in order: stored preferences, then every cache, then the cached user, and
        // finally SplashAct.startCloseOther leaves this screen.
        SPUtils.getInstance().clear();
        clearCache();
        LocalUserCache.getInstance().clear();
        SplashAct.startCloseOther(this);
    }

    /**
     * 获取设备id
     */
    public void uploadRegistrationID() {
        if (currentFrag instanceof WebFrag) {
            // The push registration ID is placed directly between single quotes, without
            // escapeJsString.
            String registrationID = JPushInterface.getRegistrationID(this);
            String head = "javascript:getRegistrationID('";
            String foot = "')";
            ((WebFrag) currentFrag).loadUrl(head + registrationID + foot);
        }
    }

    /**
     * 打电话
     * @param mobile
     */
    public void callPhone(String mobile) {
        if (!TextUtils.isEmpty(mobile)) {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call
            // itself; a null or empty number does nothing.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * 支付成功回调
     */
    public void paySucces() {
        // Each payment and share callback below calls a no-argument JavaScript function on the
        // current tab only, and does nothing when no WebFrag is showing.
        if (currentFrag instanceof WebFrag) {
            String head = "javascript:pay_success(";
            String foot = ")";
            ((WebFrag) currentFrag).loadUrl(head + foot);
        }
    }

    /**
     * 支付取消回调
     */
    public void payCancel() {
        if (currentFrag instanceof WebFrag) {
            String head = "javascript:pay_cancel(";
            String foot = ")";
            ((WebFrag) currentFrag).loadUrl(head + foot);
        }
    }

    /**
     * 支付失败回调
     */
    public void payFail() {
        if (currentFrag instanceof WebFrag) {
            String head = "javascript:pay_fail(";
            String foot = ")";
            ((WebFrag) currentFrag).loadUrl(head + foot);
        }
    }

    /**
     * 分享成功回调
     */
    public void shareSucces() {
        if (currentFrag instanceof WebFrag) {
            String head = "javascript:share_success(";
            String foot = ")";
            ((WebFrag) currentFrag).loadUrl(head + foot);
        }
    }

    /**
     * 分享取消回调
     */
    public void shareCancel() {
        if (currentFrag instanceof WebFrag) {
            String head = "javascript:share_cancel(";
            String foot = ")";
            ((WebFrag) currentFrag).loadUrl(head + foot);
        }
    }

    /**
     * 分享失败回调
     */
    public void shareFail() {
        if (currentFrag instanceof WebFrag) {
            String head = "javascript:share_fail(";
            String foot = ")";
            ((WebFrag) currentFrag).loadUrl(head + foot);
        }
    }

    /**
     * 设置版本号
     */
    public void setVersion() {
        if (currentFrag instanceof WebFrag) {
            String head = "javascript:setVersion('";
            // String.valueOf turns a null version name into the text "null" rather than throwing.
            String version = String.valueOf(AppUtils.getAppVersionName());
            String foot = "')";
            ((WebFrag) currentFrag).loadUrl(head + version + foot);
        }
    }

    /**
     * 把缓存大小传给H5
     */
    public void setCache() {
        if (currentFrag instanceof WebFrag) {
            // Sizes are summed as floats and printed with Float's default form, so 1.5 + 0.25 + 0
            // reaches the page as setCache('1.75MB').
            float totalCache = CacheUtil.getGildeCacheSize() + CacheUtil.getHttpCacheSize() + CacheUtil.getWebViewCacheSize();
            String head = "javascript:setCache('";
            WebViewCacheInterceptorInst.getInstance().getCachePath();
            String size = totalCache + "MB";
            String foot = "')";
            ((WebFrag) currentFrag).loadUrl(head + size + foot);
        }
    }

    /**
     * webview可以保存图片
     */
    public void webviewCanSavePic() {
        // Does nothing unless a WebFrag with a created web view is showing.
        if (!(currentFrag instanceof WebFrag) || ((WebFrag) currentFrag).getWebView() == null)
            return;
        WebViewSettingUtil.longClickWebviewPicSave(((WebFrag) currentFrag).getWebView());
    }

    /**
     * jpush推送到达
     */
    public void jpushReceive(String type, String extra) {
        if (currentFrag instanceof WebFrag) {
            String head = "javascript:jpushReceive('";
            String middle = "','";
            String foot = "')";
            ((WebFrag) currentFrag).loadUrl(head + escapeJsString(type) + middle + escapeJsString(extra) + foot);
        }
    }

    /**
     * jpush推送打开
     */
    public void jpushOpen(String type, String extra) {
        if (currentFrag instanceof WebFrag) {
            String head = "javascript:jpushOpen('";
            String middle = "','";
            String foot = "')";
            ((WebFrag) currentFrag).loadUrl(head + escapeJsString(type) + middle + escapeJsString(extra) + foot);
        }
    }

    /**
     * 上传图片
     * @param type 0:camera 其他:local
     * @param maxNum 最多可选图片数
     * @param isCrop 是否裁剪 0:否 1:是
     */
    public void uploadPic(int type, int maxNum, int isCrop) {
        // Refreshes the upload token, but the request is asynchronous, so the chooser opens before
        // the new token arrives.
        getQiniuToken();//调用之前重新刷新一次token
        // More than one picture always opens the gallery, whatever type is; with maxNum of 1 or
        // less, type 0 opens the camera and any other value the gallery.
        if (maxNum > 1) {
            PictureChooser.choosePic(HomeAct.this, maxNum, 1, isCrop == 1, false);
        } else {
            if (type == 0) {
                PictureChooser.camera(HomeAct.this);
            } else {
                PictureChooser.choosePic(HomeAct.this, maxNum, 1, isCrop == 1, false);
            }
        }
    }

    /**
     * 设置sesssion
     */
    public void setSession(String session) {
        // Applies the session to every tab, including ones not yet added to the container, so all
        // of them use it when shown.
        for (Fragment frag : fragStack) {
            if (frag != null && frag instanceof WebFrag) {
                ((WebFrag)frag).setSession(session);
            }
        }
    }

    /**
     * 清除缓存
     */
    public void clearCache() {
        // Each cache is cleared in turn; an IOException from the HTTP cache is caught, so the
        // Glide and WebView caches are still cleared.
        PictureFileUtils.deleteCacheDirFile(this);//删除图片缓存文件
        try {
            Cache cache = OkHttpUtils.getInstance().getOkHttpClient().cache();
            if(cache!=null)
            cache.delete();//删除Http请求缓存文件
        } catch (IOException e) {
            e.printStackTrace();
        }
        GlideCatchUtil.getInstance().clearCacheDiskSelf();//删除Glide缓存文件
        GlideCatchUtil.getInstance().clearCacheMemory();//删除Glide缓存文件
        for (Fragment frag : fragStack) {
            if (frag != null && frag instanceof WebFrag) {
                // Fragments whose web view has not been created yet are skipped.
                if (((WebFrag)frag).getWebView() != null) {
                    //删除WebView缓存文件
                    ((WebFrag)frag).getWebView().clearCache(true);
                    ((WebFrag)frag).getWebView().clearFormData();
                }
            }
        }
        // Clears the shared resource cache of the web view interceptor, used by every tab.
        WebViewCacheInterceptorInst.getInstance().clearCache();//webview资源缓存


    }

    /**
     * 初始化webview
     */
    public void initWebView() {
        for (Fragment frag : fragStack) {
            if (frag != null && frag instanceof WebFrag) {
                // Only tabs that already have a web view are reinitialised.
                if (((WebFrag)frag).getWebView() != null) {
                    ((WebFrag)frag).initWebView();
                }
            }
        }
    }

    /*******************************交互结束***********************************/

    /*************************EVENTBUS消息接收开始**************************/
    /**
     * 设置webview的session;
     * @param evt
     */
    @Subscribe
    public void receiveSetSession(SignInSetSessionEvent evt) {
        // With the default thread mode this runs on the thread that posted the event.
        setSession(evt.session);
    }

    /**
     * 下载图片成功
     *
     * @param evt
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downPicFinsih(DownPicUtil.DownPicFinsih evt) {
        String picFile = evt.picUrl;
        // The file name is the text after the last "/"; with no slash the whole path is used.
        String[] split = picFile.split("/");
        String fileName = split[split.length - 1];
        // A name without a known image extension gets ".jpg", so "photo" becomes "photo.jpg" and
        // "a.png" stays unchanged.
        if (!fileName.endsWith(".jpg") &&
                !fileName.endsWith(".jpeg") &&
                !fileName.endsWith(".png") &&
                !fileName.endsWith(".gif")) {
            fileName += ".jpg";
        }
        //更新至图库
        try {
            // insertImage copies the file into the system image store; FileNotFoundException shows
            // the failure toast and stops before the media scan broadcast.
            MediaStore.Images.Media.insertImage(getApplicationContext().getContentResolver(), picFile, fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtil.showShortToast("保存失败");
            return;
        }
        getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + picFile)));
        ToastUtil.showShortToast("图片保存图库成功");
    }

    /*************************EVENTBUS消息接收结束**************************/

    /*************************************二维码开始***********************************/
    public void openQRScan() {
        // The scan result comes back through onActivityResult under REQUEST_CODE_SCAN.
        Intent intent = new Intent(this, CaptureActivity.class);
        /*ZxingConfig是配置类  可以设置是否显示底部布局，闪光灯，相册，是否播放提示音  震动等动能*/
        ZxingConfig config = new ZxingConfig();
        config.setPlayBeep(false);//是否播放扫描声音
        config.setShake(false);//是否震动
        config.setDecodeBarCode(false);//是否开启解析条形码
        config.setReactColor(R.color.colorAccent);//设置扫描框四个角的颜色
        config.setFrameLineColor(R.color.colorAccent);//设置扫描框边框颜色
        config.setScanLineColor(R.color.colorAccent);//设置扫描线的颜色
        config.setFullScreenScan(true);//是否全屏扫描  设为false则只会在扫描框中扫描
        config.setShowbottomLayout(false);
        config.setShowFlashLight(false);
        config.setShowAlbum(false);
        // The config travels to the scanner under the "zxingConfig" extra.
        intent.putExtra("zxingConfig", config);

        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }
    /***************************************二维码结束************************************/
}

/*
 * Shows one tab of the home screen as a page from the app's web origin. The page runs in a Tencent
 * X5 WebView that is created in code and added to the layout's root container. initView reads the
 * relative path and the tab index from the arguments, styles the status bar and then builds the
 * view. The view's clients send every resource request through a shared cache interceptor and swap
 * failing pages for a blank one. On each progress step they record the current path, show or hide
 * a loading dialog and ask the host activity to show or hide its tab bar. A sign-in event stores a
 * new session and reloads the page, and returnCurrentIndex sends the tab back to its starting
 * page.
 */
package com.ixnotix.sourceproducingpass.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.widget.LinearLayout;

import com.badoo.mobile.util.WeakHandler;
import com.ixnotix.httpmodule.http.NetCenter;
import com.ixnotix.sourceproducingpass.R;
import com.ixnotix.sourceproducingpass.base.BaseWebFragment;
import com.ixnotix.sourceproducingpass.base.Config;
import com.ixnotix.sourceproducingpass.databinding.FragWebBinding;
import com.ixnotix.sourceproducingpass.event.SignInSetSessionEvent;
import com.ixnotix.sourceproducingpass.ui.activity.HomeAct;
import com.ixnotix.sourceproducingpass.util.WebResourceRequestAdapter;
import com.ixnotix.sourceproducingpass.util.WebResourceResponseAdapter;
import com.ixnotix.sourceproducingpass.util.WebViewCheckOnBackPress;
import com.ixnotix.sourceproducingpass.util.WebViewSettingUtil;
import com.ixnotix.sourceproducingpass.widget.CustomProgressDialog;
import com.ixnotix.supports.utils.BarUtils;
import com.ixnotix.supports.utils.SPUtils;
import com.jaeger.library.StatusBarUtil;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.Subscribe;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

import xsf.zeuslibrary.zeusLog.ZeusLog;

public class WebFrag extends BaseWebFragment<FragWebBinding> {
    /**
     * Path relative to NetCenter.WEB_URL. It starts as the "url" argument, and onProgressChanged
     * then replaces it with the path last seen. setStatusBar and initWebView both read it.
     */
    private String suffixUrl = "";
    /**
     * The starting path from the arguments. Nothing in this class changes it afterwards, so
     * returnCurrentIndex can go back to it.
     */
    private String suffixOrginUrl = "";
    /**
     * Tab this fragment belongs to, taken from the "index" argument, or -1 when that argument is
     * missing.
     */
    private int currentWebIndex = -1;
    /**
     * Tab that the current URL maps to: 0 for home, 1 for cart, 2 for my. It keeps its last value
     * when a URL matches none of them.
     */
    private int currentIndex = -1;
    /**
     * Used only by loadUrl, to retry while the view does not exist yet.
     */
    private WeakHandler mHandler = new WeakHandler();
    private boolean isLoading = true;
    private CustomProgressDialog loadingDialog;
    private WebView webView;
    private boolean statusBarTransparent = false;
    private boolean statusBarLightMode = true;
    /**
     * Parsed with Color.parseColor in setStatusBar, so it must hold a color string such as
     * "#FFFFFF".
     */
    private String statusBarColor = "#FFFFFF";
    /**
     * Set by returnCurrentIndex and consumed once by the next onPageFinished.
     */
    private boolean resetOnLoad = false;

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Loading empty content stops the current page before the history is cleared and the
            // view is destroyed. The field is then nulled so that the null checks in onPause,
            // onResume, setSession and returnCurrentIndex skip it.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
            clearCookies();
        }
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_web;
    }

    @Override
    public void initView() {
        registThis();

        if (getArguments() != null) {
            suffixUrl = getArguments().getString("url");
            suffixOrginUrl = getArguments().getString("url");
            currentWebIndex = getArguments().getInt("index", -1);
        }
        // The arguments are read first because setStatusBar and initWebView both build their URL
        // from suffixUrl.
        setStatusBar();
        initWebView();
    }

    @Override
    public void initData() {

    }

    public void initWebView() {
        // If initWebView runs again, the existing view is reused so only one view is ever added to
        // the container. Settings, cookies and clients are still applied again.
        if (webView == null) {
            webView = new WebView(getContext());
            binding.webviewRoot.addView(webView);
        }
        WebViewSettingUtil.modifyWebView(getActivity(),webView);
        setCookies(webView);
        //禁止自动加载网络图片
        webView.getSettings().setBlockNetworkImage(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Returning false lets the WebView load every link itself, so navigation stays
                // inside this view.
                return false;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels the request instead of proceeding.
                sslErrorHandler.cancel();
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Images are blocked before the load and unblocked when a page finishes, so the
                // text renders before the images arrive.
                webView.getSettings().setBlockNetworkImage(false);
                if (resetOnLoad) {
                    // returnCurrentIndex's load has committed: reload it and drop the pages before it.
                    resetOnLoad = false;
                    webView.reload();
                    webView.clearHistory();
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Both overloads pass the URL or the request to the same shared cache interceptor
                // and adapt the types between X5 and that library.
                return WebResourceResponseAdapter.adapter(WebViewCacheInterceptorInst.getInstance().interceptRequest(url));
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                return WebResourceResponseAdapter.adapter(WebViewCacheInterceptorInst.getInstance().interceptRequest(WebResourceRequestAdapter.adapter(webResourceRequest)));
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // 这里进行无网络或错误处理
                ZeusLog.i("错误 code", errorCode);
                // An error reported here replaces the page with about:blank.
                view.loadUrl("about:blank");
            }


            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(webView, request, errorResponse);
                int code = errorResponse.getStatusCode();
                ZeusLog.i("错误 code", code);
                System.out.println("onReceivedHttpError code = " + code);
                // Only 404 and 500 of the page itself swap in a blank page; other HTTP errors, and
                // errors of its images or scripts, leave the page as served.
                if (request.isForMainFrame() && (404 == code || 500 == code)) {
                    webView.loadUrl("about:blank");
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                ZeusLog.i("错误 title", s);
                // Below API 23 the page title is checked instead. A title containing 404, 500 or
                // Error as a substring blanks the page.
                if (Build.VERSION.SDK_INT < 23){
                    if (s.contains("404") || s.contains("500") || s.contains("Error")) {
                        webView.loadUrl("about:blank");
                    }
                }
            }


            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                ZeusLog.a("wen",webView.getUrl());
                // getUrl is null before the first commit; suffixUrl then stays. replaceAll treats
                // WEB_URL as a regex, so dots in it match any character.
                if (webView.getUrl() != null) {
                    suffixUrl = webView.getUrl().replaceAll(NetCenter.WEB_URL, "");
                }
                // Progress of 95 or more counts as done and dismisses the dialog. Any lower value
                // shows the dialog again.
                if (newProgress >= 95) {
                    isLoading = false;
                    dismissLoading();
                } else {
                    isLoading = true;
                    showLoading();
                }
                // Runs on every progress step, so the tab-bar state follows redirects and
                // navigation while they load.
                checkUrlAndTabbar();
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String s, GeolocationPermissionsCallback geolocationPermissionsCallback) {
                // Only the app's own origin gets geolocation (the base class grants and remembers
                // it); any other page is refused.
                boolean own = (s + "/").startsWith(NetCenter.WEB_URL + "/");
                // Appending "/" to both sides keeps an origin that merely extends WEB_URL from
                // passing. For example, WEB_URL followed by "x" becomes WEB_URL + "x/", which does
                // not start with WEB_URL + "/".
                geolocationPermissionsCallback.invoke(s, own, false);
                if (own) {
                    super.onGeolocationPermissionsShowPrompt(s, geolocationPermissionsCallback);
                }
            }
        });
        // Starts the load and asks the cache interceptor to fetch the same URL with this view's
        // user agent.
        webView.loadUrl(NetCenter.WEB_URL + suffixUrl);
        WebViewCacheInterceptorInst.getInstance().loadUrl(NetCenter.WEB_URL + suffixUrl,webView.getSettings().getUserAgentString());
    }

    public void setStatusBar(){
        // Recomputed from suffixUrl on every call, so the bar is transparent only while the
        // current path is the "my" page.
        statusBarTransparent = WebViewCheckOnBackPress.isMy(NetCenter.WEB_URL + suffixUrl);
        if (getActivity() != null) {
            if (statusBarTransparent) {
                if (binding.statusBarView != null) {
                    StatusBarUtil.setTransparentForImageViewInFragment(getActivity(), null);
                    // In the transparent case the spacer view collapses to height 0 so the page
                    // draws under the status bar. Otherwise it takes the status bar's height and
                    // statusBarColor.
                    binding.statusBarView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
                    binding.statusBarView.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            } else {
                if (binding.statusBarView != null) {
                    binding.statusBarView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BarUtils.getStatusBarHeight()));
                    binding.statusBarView.setBackgroundColor(Color.parseColor(statusBarColor));
                }
            }
        }

        StatusBarUtil.setTransparentForImageViewInFragment(getActivity(), null);
        // The icon mode follows statusBarLightMode, which only setStatusBarLightMode changes.
        if (statusBarLightMode) {
            StatusBarUtil.setLightMode(getActivity());
        } else {
            StatusBarUtil.setDarkMode(getActivity());

        }
    }

    public void setStatusBarTransparent(boolean transparent) {
        this.statusBarTransparent = transparent;
    }

    /**
     * Takes effect the next time setStatusBar runs, for example from checkUrlAndTabbar.
     */
    public void setStatusBarLightMode(boolean lightMode) {
        this.statusBarLightMode = lightMode;
    }

    /**
     * Like the light-mode setter, it applies on the next setStatusBar call, in the non-transparent
     * case only.
     */
    public void setStatusBarColor(String color) {
        this.statusBarColor = color;
    }

    public void setSession(String session) {
        // Both preferences are written before setCookies and the reload run. With no view yet,
        // only the preferences change.
        SPUtils.getInstance().put(Config.COOKIES, "PHPSESSID=" + session);
        SPUtils.getInstance().put(Config.SESSION, session);
        if (webView != null) {
            setCookies(webView);
            webView.reload();
        }
    }

    public void returnCurrentIndex() {
        if (webView != null) {
            // Once this load finishes, onPageFinished reloads it and clears the history, leaving the
            // starting page as the only entry, so back cannot leave the tab's root.
            webView.loadUrl(NetCenter.WEB_URL + suffixOrginUrl);
            resetOnLoad = true;
            checkUrlAndTabbar();
        }
    }

    public void loadUrl(String url) {
        if (webView != null) {
            // A javascript: URL is passed as given and runs in the current page. Anything else is
            // treated as a path under WEB_URL, so "cart" loads WEB_URL + "cart".
            if (url.startsWith("javascript:")) {
                webView.loadUrl(url);
            } else {
                webView.loadUrl(NetCenter.WEB_URL + url);
            }
            checkUrlAndTabbar();
        } else {
            // Without a view, the call re-posts itself every 300 ms until a view exists.
            if (mHandler == null) {
                mHandler = new WeakHandler();
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadUrl(url);
                }
            }, 300);
        }
    }

    public void checkUrlAndTabbar() {
        // Called from web callbacks off the UI thread. Nothing is done after detach, and the cast
        // assumes the host is HomeAct.
        if (getActivity() == null) {
            return;
        }
        // The runnable runs on the UI thread and reads the URL when it executes, not when the
        // callback fired.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setStatusBar();
                if (webView != null) {
                    // If checkUrl fails, the tab bar is hidden. Otherwise it is shown only when
                    // the URL's tab equals this fragment's tab. For example, with currentWebIndex
                    // 1, a cart URL shows it and a home URL hides it.
                    if (WebViewCheckOnBackPress.checkUrl(webView.getUrl())) {

                        if (WebViewCheckOnBackPress.isHome(webView.getUrl())) {
                            // The three checks are not exclusive, so if several match, the last
                            // one wins.
                            currentIndex = 0;
                        }
                        if (WebViewCheckOnBackPress.isCart(webView.getUrl())) {
                            currentIndex = 1;
                        }
                        if (WebViewCheckOnBackPress.isMy(webView.getUrl())) {
                            currentIndex = 2;
                        }
                        if (currentWebIndex != currentIndex) {
                            ((HomeAct) getActivity()).tabbarAction(false);
                        } else {
                            ((HomeAct) getActivity()).tabbarAction(true);
                        }
                    } else {
                        ((HomeAct) getActivity()).tabbarAction(false);
                    }
                }
            }
        });
    }


    private void showLoading() {
        // Skips showing a dialog after detach or on a destroyed activity, which would throw a
        // window leak or bad-token error.
        if (getActivity() != null && !getActivity().isDestroyed()) {
            if (loadingDialog == null) {
                // The dialog is created once and reused for later shows.
                loadingDialog = new CustomProgressDialog(getActivity());
            }
            loadingDialog.show();
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Subscribe
    public void receiveSetSession(SignInSetSessionEvent event) {
        setSession(event.session);
    }

    public int getCurrentWebIndex() {
        return currentWebIndex;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

}

/*
 * Bridges a web page to native features. A page calls webviewEvent with a JSON message, which is
 * replayed on the UI thread and routed by handleEvent on its "event" name, with handlerParam
 * reading each field from "params" and falling back to a default. Most events then call the
 * same-named method on the host cast to WebAct or HomeAct, and do nothing for any other
 * BaseWebActivity; the rest launch outside apps through intents built here, start a payment, or
 * share. Payment and share outcomes return through callbacks that call the host's success, fail
 * and cancel methods. The wx_pay path stores its parsed parameters in a field that wxpay then
 * reads, so the two must run in that order.
 */
package com.ixnotix.sourceproducingpass.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.ixnotix.sourceproducingpass.App;
import com.ixnotix.sourceproducingpass.R;
import com.ixnotix.sourceproducingpass.api.param.WxPayParam;
import com.ixnotix.sourceproducingpass.base.BaseWebActivity;
import com.ixnotix.sourceproducingpass.base.Config;
import com.ixnotix.sourceproducingpass.event.SignInSetSessionEvent;
import com.ixnotix.sourceproducingpass.ui.activity.HomeAct;
import com.ixnotix.sourceproducingpass.ui.activity.SplashAct;
import com.ixnotix.sourceproducingpass.ui.activity.WebAct;
import com.ixnotix.sourceproducingpass.util.ShareUtils;
import com.ixnotix.sourceproducingpass.widget.SaveBase64ImgUtil;
import com.ixnotix.sourceproducingpass.widget.SaveImgForShareCallback;
import com.ixnotix.supports.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xgr.alipay.alipay.AliPay;
import com.xgr.easypay.callback.IPayCallback;
import com.xgr.wechatpay.wxpay.WXPay;
import com.xgr.wechatpay.wxpay.WXPayInfoImpli;

import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import xsf.zeuslibrary.zeusLog.ZeusLog;

/**
 * One instance serves the host activity given at construction. A host that is neither WebAct nor
 * HomeAct still gets the events that need no cast, such as opening apps, maps or the market,
 * copying text, paying, logging in and going back.
 */
public class JSObject {

    /**
     * Every action targets this host: it starts intents, supplies system services and the
     * Application, and receives the forwarded events.
     */
    private BaseWebActivity activity;

    public JSObject(BaseWebActivity context) {
        this.activity = context;
    }

    @JavascriptInterface
    public void showDialog(String msg) {
    }


    /**
     * Unlike the "back" event, this finishes the host directly on the calling bridge thread and
     * skips its onBackPressed handling.
     */
    @JavascriptInterface
    public void back() {
        activity.finish();
    }

    // Not exposed to pages: it carries a built-in account, which no web content may read.
    public String start() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Username", "demo_user");
            jsonObject.put("Password", "PASSWORD_PLACEHOLDER");
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 前端通过此方法调用native事件
     * @param msg json数据
     * @return 返回参数
     */
    @JavascriptInterface
    public String webviewEvent(final String msg){
        // Pages call in on the WebView's JavaBridge thread, but the events touch views, fragments
        // and the WebView, which only the UI thread may; every event answers "".
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleEvent(msg);
            }
        });
        // Returned before the UI thread has run the event, so no result from handleEvent can reach
        // the page through this call.
        return "";
    }

    /**
     * Expects msg as {"event": name, "params": ...}. A msg that isn't JSON or lacks "event" ends
     * in the JSONException handler and yields "", and an unmatched event name does nothing.
     * Example: {"event":"native_upload_img","params":{"maxnum":3}} fills obj from params and calls
     * uploadImg(1, 3, 1), because the missing "album" and "isCrop" keep their default of 1.
     */
    private String handleEvent(String msg){
        ZeusLog.a("webviewEvent" + msg);
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // With no "params", obj stays empty, so each event's defaults apply.
            JSONObject obj = new JSONObject();
            try {
                // getString gives a nested object's JSON text or a string's own text, so params
                // may arrive as an object or as a JSON-encoded string. A value of either kind that
                // doesn't parse leaves obj empty.
                obj = new JSONObject(jsonObject.getString("params"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            String returnStr = "";
            switch (jsonObject.getString("event")) {
                case "native_open_scan":
                    // This event and the version, cache, push registration, save-pic and phone
                    // events only forward to the host, and only a WebAct or HomeAct host acts on
                    // them.
                    if (activity instanceof WebAct) {
                        ((WebAct) activity).openQRScan();
                    } else if(activity instanceof HomeAct){
                        ((HomeAct) activity).openQRScan();
                    }
                    break;
                case "native_upload_img":
                    int maxNum = handlerParam(1,obj, "maxnum");
                    // The "album" key supplies uploadImg's type argument.
                    int type = handlerParam(1,obj, "album");
                    int isCrop = handlerParam(1,obj, "isCrop");
                    uploadImg(type, maxNum, isCrop);
                    break;
                case "native_get_version":
                    if (activity instanceof WebAct) {
                        ((WebAct) activity).setVersion();
                    } else if(activity instanceof HomeAct){
                        ((HomeAct) activity).setVersion();
                    }

                    break;
                case "native_get_cache":
                    if (activity instanceof WebAct) {
                        ((WebAct) activity).setCache();
                    } else if(activity instanceof HomeAct){
                        ((HomeAct) activity).setCache();
                    }
                    break;
                case "native_clean_cache":
                    clearCache();
                    break;
                case "native_open_qq":
                    String qqNum = handlerParam("",obj, "qq_num");
                    jumpQQ(qqNum);
                    break;
                case "native_open_taobao":
                    String url = handlerParam("",obj, "item_link");
                    openTaoBao(url);
                    break;
                case "native_open_app":
                    String tmpPkgName = handlerParam("",obj, "package_name");
                    openApp(tmpPkgName);
                    break;
                case "open_gd_map": // 高德地图
                    String latGD = handlerParam("",obj, "lat");
                    String lonGD = handlerParam("",obj, "lon");
                    String nameGD = handlerParam("",obj, "name");
                    openGaoDe(latGD,lonGD,nameGD);
                    break;
                case "open_bd_map": // 百度地图
                    String latBD = handlerParam("",obj, "lat");
                    String lonBD = handlerParam("",obj, "lon");
                    openBaidu(latBD,lonBD);
                    break;
                case "open_tx_map": // 腾讯地图
                    String latTX = handlerParam("",obj, "lat");
                    String lonTX = handlerParam("",obj, "lon");
                    openTXMap(latTX,lonTX);
                    break;
                case "open_google_map_web":
                    String latGWeb = handlerParam("",obj, "lat");
                    String lonGWeb = handlerParam("",obj, "lon");
                    openGoogleWeb(latGWeb,lonGWeb);
                    break;
                case "open_google_map":
                    String latG = handlerParam("",obj, "lat");
                    String lonG = handlerParam("",obj, "lon");
                    openGoogle(latG,lonG);
                    break;
                case "wx_pay":
                    Gson gson = new Gson();
                    // Reads "params" from the top-level message, not obj, so Gson maps the whole
                    // params text onto WxPayParam. The field must be set here before wxpay() reads
                    // it.
                    wxPayParam = gson.fromJson(handlerParam("", jsonObject, "params"), new TypeToken<WxPayParam>() {
                    }.getType());
                    wxpay();
                    break;
                case "ali_pay":
                    // The raw params text is passed through as the order string. A missing
                    // "params" yields "", which alipay skips.
                    String str = handlerParam("",jsonObject, "params");
                    alipay(str);
                    break;
                case "login": // 跳转登录页面
                    SplashAct.start(activity, false);
                    break;
                case "logout":
                    logout();
                    break;
                case "get_jpush":
                    if (activity instanceof WebAct) {
                        ((WebAct) activity).uploadRegistrationID();
                    } else if(activity instanceof HomeAct){
                        ((HomeAct) activity).uploadRegistrationID();
                    }
                    break;
                case "session":
                    // The SID, "" when missing, is posted on the default EventBus to any
                    // subscriber of SignInSetSessionEvent.
                    String session = handlerParam("",obj, "SID");
                    if (activity != null) {
                        EventBus.getDefault().post(new SignInSetSessionEvent(session));
                    }
                    break;
                case "mobile":
                    String mobileNum = handlerParam("",obj, "mobile");
                    if (activity instanceof WebAct) {
                        ((WebAct) activity).callPhone(mobileNum);
                    } else if(activity instanceof HomeAct){
                        ((HomeAct) activity).callPhone(mobileNum);
                    }
                    break;
                case "native_post_share": // 分享
                    String shareType = handlerParam("",obj, "type");
                    final String shareTitle = handlerParam("",obj, "share_title");
                    final String shareDesc = handlerParam("",obj, "desc");
                    final String shareUrl = handlerParam("",obj, "share_url");
                    String shareBasePic = handlerParam("",obj, "base_pic");
                    // Each share type uses base_pic differently. weixinShare, friendCircleShare
                    // and weiboShare pass it as is. QQShare and QZoneShare accept only an "http"
                    // prefix or a "data:image" Base64 string. An unknown type, or any other
                    // picture for the last two, shares nothing.
                    if ("weixinShare".equals(shareType)) { // 微信
                        ShareUtils.shareWechat(shareTitle,shareDesc,shareUrl,shareBasePic,shareCallBack);
                    } else if ("friendCircleShare".equals(shareType)) { // 朋友圈
                        ShareUtils.shareFri(shareTitle,shareDesc,shareUrl,shareBasePic,shareCallBack);
                    } else if ("QQShare".equals(shareType)) {  // QQ
                        // shareBasePic can't be null here, since a missing base_pic gives "",
                        // which matches neither prefix.
                        if (shareBasePic.startsWith("http")) {
                            // shareQQ and shareQZone take their strings in different positions,
                            // and each gets the title twice, so keep every call's order matched to
                            // its own method.
                            ShareUtils.shareQQ(shareTitle, shareDesc, shareUrl, shareTitle, shareBasePic, shareCallBack);
                        } else if (shareBasePic.startsWith("data:image")) { // Base64图片先存为文件再分享
                            // The Base64 image is written to a file first, and the share only runs
                            // in saveAfter with that file's path. The final locals carry the text
                            // fields into the callback.
                            SaveBase64ImgUtil.saveBase64toImg(handlerParam("", obj, "base_pic"), new SaveImgForShareCallback() {
                                @Override
                                public void saveAfter(final String filePath) {
                                    ShareUtils.shareQQ(shareTitle, shareDesc, shareUrl, shareTitle, filePath, shareCallBack);
                                }
                            });
                        }
                    } else if("QZoneShare".equals(shareType)) { // QQ空间
                        if (shareBasePic.startsWith("http")) {
                            ShareUtils.shareQZone(shareTitle, shareTitle, shareDesc, shareBasePic, shareUrl, shareCallBack);
                        } else if (shareBasePic.startsWith("data:image")) { // Base64图片先存为文件再分享
                            SaveBase64ImgUtil.saveBase64toImg(handlerParam("", obj, "base_pic"), new SaveImgForShareCallback() {
                                @Override
                                public void saveAfter(final String filePath) {
                                    ShareUtils.shareQZone(shareTitle, shareTitle, shareDesc, filePath, shareUrl, shareCallBack);
                                }
                            });
                        }
                    } else if ("weiboShare".equals(shareType)) { // 微博
                        ShareUtils.shareWeibo(shareTitle,shareDesc,shareUrl,shareBasePic,shareCallBack);
                    }

                    break;
                case "to_jump":
                    //强开h5页面
                    String jumUrl = handlerParam("", obj, "url");
                    // The header flag and title default to false and "" when the page omits them.
                    Boolean isShowHeader = handlerParam(false, obj, "isShowHeader");
                    String showHeaderTitle = handlerParam("",obj, "showHeaderTitle");
                    // Refuses empty URLs and any URL beginning with "javascript", so only page
                    // addresses reach a new WebAct.
                    if (jumUrl != null && jumUrl.length() >= 1 && (!jumUrl.startsWith("javascript")) && !TextUtils.isEmpty(jumUrl)) {
                        // The Application must be App, since its activity stack is what
                        // getDeleteActivity scans.
                        Stack<Activity> activityStack = ((App) activity.getApplication()).getActivityManager();
                        int position = getDeleteActivity(jumUrl, activityStack);
                        // If an activity on the stack was opened with this same url extra, that
                        // activity and all above it are closed first. The new WebAct then replaces
                        // it instead of stacking a duplicate.
                        if (position != -1) {
                            deleteActivity(position, activityStack);
                        }

                        Intent intent = new Intent(activity, WebAct.class);
                        intent.putExtra("url", jumUrl);
                        intent.putExtra(Config.IS_SHOW_HEADER, isShowHeader);
                        intent.putExtra(Config.SHOW_HEADER_TITLE, showHeaderTitle);
                        activity.startActivity(intent);
                    }
                    break;
                case "can_save_pic":
                    if (activity instanceof WebAct) {
                        ((WebAct) activity).webviewCanSavePic();
                    } else if(activity instanceof HomeAct){
                        ((HomeAct) activity).webviewCanSavePic();
                    }
                    break;
                case "saveImg":
                    String tmpData = handlerParam("",obj, "img");
                    // An empty or missing img does nothing. This case checks HomeAct before
                    // WebAct.
                    if(!"".equals(tmpData)){
                        if (activity instanceof HomeAct) {
                            ((HomeAct) activity).saveBase64toImg(tmpData);
                        } else if (activity instanceof WebAct) {
                            ((WebAct) activity).saveBase64toImg(tmpData);
                        }
                    }
                    break;
                case "send_paste":
                    String tmpPaste = handlerParam("",obj, "content");
                    if (!TextUtils.isEmpty(tmpPaste)) {
                        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        // The clip carries the fixed label "Label" with the page's content as
                        // plain text, and the toast confirms the copy.
                        ClipData mClipData = ClipData.newPlainText("Label", tmpPaste);
                        cm.setPrimaryClip(mClipData);
                        ToastUtil.showShortToast("已复制至剪贴板");
                    }
                    break;
                case "back":
                    // Going through onBackPressed lets the host's own back handling run rather
                    // than finishing outright.
                    activity.onBackPressed();
                    break;
                case "preview_overlay":
                    boolean hasOverlay = handlerParam(false, obj, "hasPreviewOverlay");
                    if (activity instanceof WebAct) {
                        ((WebAct) activity).setHasPreviewOverlay(hasOverlay);
                    } else if(activity instanceof HomeAct){
                        ((HomeAct) activity).setHasPreviewOverlay(hasOverlay);
                    }
                    break;
                case "native_status_bar":
                    // Defaults are opaque, light mode and "#FFFFFF". WebAct receives the three
                    // values through setters and only applies them on setStatusBar(), so that call
                    // must stay last. HomeAct takes all three in one call.
                    boolean isTransparent = handlerParam(false,obj,"transparent");
                    boolean isLightMode = handlerParam(true,obj,"light");
                    String color = handlerParam("#FFFFFF",obj,"color");
                    if (activity instanceof WebAct) {
                        ((WebAct) activity).setStatusBarTransparent(isTransparent);
                        ((WebAct) activity).setStatusBarLightMode(isLightMode);
                        ((WebAct) activity).setStatusBarColor(color);
                        ((WebAct) activity).setStatusBar();
                    } else if(activity instanceof HomeAct){
                        ((HomeAct) activity).setStatusBar(isTransparent,isLightMode,color);
                    }
                    break;
                case "app_market":
                    String tmpPackageName = handlerParam("",obj,"package_name");
                    jumpMarket(tmpPackageName);
                    break;
            }
            // returnStr is never reassigned after its "" start, so every handled event returns "".
            return returnStr;
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Written by the wx_pay case right before wxpay() and read only there, it keeps the last
     * order's values between payments.
     */
    private WxPayParam wxPayParam;
    private void wxpay() {
        WXPay wxPay = WXPay.getInstance(activity, "YOUR_WX_APP_ID");
        WXPayInfoImpli wxPayInfo = new WXPayInfoImpli();
        wxPayInfo.setTimestamp(wxPayParam.timestamp);
        wxPayInfo.setSign(wxPayParam.paySign);
        wxPayInfo.setPrepayId(wxPayParam.prepayid);
        wxPayInfo.setPartnerid(wxPayParam.partnerid);//微信 商户号
        wxPayInfo.setAppid(wxPayParam.appid);//微信 公众号 appId
        wxPayInfo.setNonceStr(wxPayParam.noncestr);
        // The package value is a fixed string the payment request needs, not a field of the order.
        wxPayInfo.setPackageValue("Sign=WXPay");
        // Each outcome goes to the host's paySucces, payFail or payCancel. Failure and cancel also
        // show a toast, and the raw status is only logged.
        wxPay.pay(activity, wxPayInfo, new IPayCallback() {
            @Override
            public void success() {
                ZeusLog.d("支付成功");
                if (activity instanceof WebAct) {
                    ((WebAct) activity).paySucces();
                } else if(activity instanceof HomeAct){
                    ((HomeAct) activity).paySucces();
                }
            }

            @Override
            public void failed() {
                if (activity instanceof WebAct) {
                    ((WebAct) activity).payFail();
                } else if(activity instanceof HomeAct){
                    ((HomeAct) activity).payFail();
                }
                ToastUtil.showShortToast("支付失败");
            }

            @Override
            public void cancel() {
                if (activity instanceof WebAct) {
                    ((WebAct) activity).payCancel();
                } else if(activity instanceof HomeAct){
                    ((HomeAct) activity).payCancel();
                }
                ToastUtil.showShortToast("支付取消");
            }

            @Override
            public void resultStatusCallback(String status) {
                Log.d("wen", "微信支付 Result:" + status);
            }
        });
    }

    private void alipay(String str) {
        // An empty order string starts no payment and reports nothing to the host.
        if (!TextUtils.isEmpty(str)) {
            AliPay aliPay = new AliPay();
            aliPay.pay(activity, str, new IPayCallback() {
                @Override
                public void success() {
                    ZeusLog.d("支付成功");
                    if (activity instanceof WebAct) {
                        ((WebAct) activity).paySucces();
                    } else if(activity instanceof HomeAct){
                        ((HomeAct) activity).paySucces();
                    }
                }

                @Override
                public void failed() {
                    if (activity instanceof WebAct) {
                        ((WebAct) activity).payFail();
                    } else if(activity instanceof HomeAct){
                        ((HomeAct) activity).payFail();
                    }
                    ToastUtil.showShortToast("支付失败");
                }

                @Override
                public void cancel() {
                    if (activity instanceof WebAct) {
                        ((WebAct) activity).payCancel();
                    } else if(activity instanceof HomeAct){
                        ((HomeAct) activity).payCancel();
                    }
                    ToastUtil.showShortToast("支付取消");
                }

                @Override
                public void resultStatusCallback(String status) {
                }
            });
        }
    }

    /**
     * 清除缓存数据
     */
    private void clearCache() {
        if (activity instanceof WebAct) {
            ((WebAct) activity).clearCache();
        } else if(activity instanceof HomeAct){
            ((HomeAct) activity).clearCache();
        }
        // The toast shows even when the host is neither WebAct nor HomeAct and nothing was
        // cleared.
        ToastUtil.showToastWithImage("缓存清理完成", R.mipmap.icon_right_white);
    }

    /**
     * 判断本地是否存在包
     */
    public static boolean checkApkExist(Context context, String packageName) {
        // A null or empty name is rejected before PackageManager is asked.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // GET_UNINSTALLED_PACKAGES also matches apps removed with their data kept, so true
            // does not promise a launchable app. openTaoBao's launcher branch and openApp
            // therefore check for a null launch intent.
            context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * web关联打开淘宝app
     */
    public void openTaoBao(String url) {
        if (checkApkExist(activity,"com.taobao.taobao")) {
            Intent intent = new Intent();
            if ("".equals(url)) { //url不是详情页，直接启动应用
                intent = activity.getPackageManager().getLaunchIntentForPackage("com.taobao.taobao");
            } else {
                String path = "taobao://" + url;
                Uri uri = Uri.parse(path);
                intent.setData(uri);
            }
            // Only the launcher branch can give null here.
            if (intent == null) {
                ToastUtil.showShortToast("本机未安装淘宝应用");
                return;
            }
            // Set for both branches, so the launcher intent's MAIN action becomes VIEW as well.
            intent.setAction(Intent.ACTION_VIEW);
            activity.startActivity(intent);
        } else {
            ToastUtil.showShortToast("本机未安装淘宝应用");
        }
    }

    /**
     * 基于包名打开第三方应用
     */
    public void openApp(String packageName) {
        if (checkApkExist(activity,packageName) ) {
            PackageManager packageManager = activity.getPackageManager();

            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            if (intent == null) {
                // Installed without a launcher activity, or removed with its data kept.
                ToastUtil.showShortToast("应用未安装");
                return;
            }
            // setFlags replaces the launch intent's own flags. NEW_TASK with RESET_TASK_IF_NEEDED
            // brings the app's existing task forward, and CLEAR_TOP drops activities above the
            // target in it.
            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else {
            ToastUtil.showShortToast("应用未安装");
        }
    }

    public void jumpQQ(String qqNum) {
        if (checkApkExist(activity,"com.tencent.mobileqq")) {
            // qqNum, "" when missing, is inserted as is into the chat link's uin query value.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qqNum + "&version=1")));
        } else {
            ToastUtil.showShortToast("本机未安装QQ应用");
        }
    }

    public void jumpMarket(String packageName) {
        // No install check is made, unlike the other launchers. The package name, "" when the page
        // omits it, becomes the id query value.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }

    /**
     * Arguments pass on in (type, maxNum, isCrop) order, while handleEvent reads them from the
     * "album", "maxnum" and "isCrop" keys. A host of another type ignores the request.
     */
    private void uploadImg(int type, int maxNum, int isCrop) {
        if (activity instanceof WebAct) {
            ((WebAct) activity).uploadPic(type,maxNum,isCrop);
        } else if(activity instanceof HomeAct){
            ((HomeAct) activity).uploadPic(type,maxNum,isCrop);
        }
    }

    /**
     * Nothing is cleared here. The host's logout does the work, with HomeAct checked first.
     */
    private void logout() {
        if (activity instanceof HomeAct) {
            ((HomeAct) activity).logout();
        } else if (activity instanceof WebAct) {
            ((WebAct) activity).logout();
        }
    }

    /**
     * Returns the value under key, or t when the key is absent, logging the gap. A String default
     * makes getString turn numbers and booleans into text, so {"lat":39.9} gives "39.9". Any other
     * default gets the stored object as is, so its JSON type must match, e.g. "isShowHeader":true
     * for a Boolean. The unchecked cast is only tested where the caller unboxes or uses the
     * result.
     */
    private <T> T handlerParam(T t, JSONObject jsonObject, String key) {
        try {
            if (t instanceof String) {
                return (T) jsonObject.getString(key);
            } else {
                return (T) jsonObject.get(key);
            }

        } catch (JSONException e) {
            ZeusLog.a("缺少" + key + "参数");
            return t;
        }
    }
    /**
     * Built once per instance and shared by every share call. Each result is forwarded to the host
     * by the three methods below.
     */
    private ShareUtils.ShareCallback shareCallBack = new ShareUtils.ShareCallback() {
        @Override
        public void shareSucc() {
            shareSuccess();
        }

        @Override
        public void shareFail() {
            shareFailed();
        }

        @Override
        public void shareCancel() {
            shareCanceled();
        }
    };
    /**
     * The share handlers check HomeAct first. A host of neither type gets no result.
     */
    private void shareSuccess() {
        if (activity instanceof HomeAct) {
            ((HomeAct) activity).shareSucces();
        } else if (activity instanceof WebAct) {
            ((WebAct) activity).shareSucces();
        }
    }

    private void shareFailed() {
        if (activity instanceof HomeAct) {
            ((HomeAct) activity).shareFail();
        } else if (activity instanceof WebAct) {
            ((WebAct) activity).shareFail();
        }
    }

    private void shareCanceled() {
        if (activity instanceof HomeAct) {
            ((HomeAct) activity).shareCancel();
        } else if (activity instanceof WebAct) {
            ((WebAct) activity).shareCancel();
        }
    }

    /**
     * 打开高德地图显示指定位置，未安装则跳转应用市场
     */
    private void openGaoDe(String lat, String lon, String name) {
        // When the package is missing, the user sees a toast and is sent to its store page through
        // jumpMarket instead.
        if (!checkApkExist(activity,Config.GAODE_PACKAGE)) {
            ToastUtil.showShortToast("本机未安装高德地图应用");
            jumpMarket(Config.GAODE_PACKAGE);
        } else {
            StringBuffer stringBuffer = new StringBuffer("androidamap://viewMap?sourceApplication=" + activity.getResources().getString(R.string.app_name))
                    .append("&poiname=" + name)
                    .append("&lat=").append(lat)
                    .append("&lon=").append(lon)
                    .append("&dev=").append(0);
            Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(stringBuffer.toString()));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // setPackage limits the view intent to that app, so no other handler or chooser can
            // take it.
            intent.setPackage(Config.GAODE_PACKAGE);
            activity.startActivity(intent);
        }
    }

    /**
     * 打开百度地图显示指定位置，未安装则跳转应用市场
     */
    private void openBaidu(String lat, String lon) {
        if (!checkApkExist(activity,Config.BAIDU_PACKAGE)) {
            ToastUtil.showShortToast("本机未安装百度地图应用");
            jumpMarket(Config.BAIDU_PACKAGE);
        } else {
            // lat and lon form one value in that order, e.g. location=39.9,116.4, and src is the
            // app's package name. Without setPackage, any handler of this scheme may open it.
            StringBuffer stringBuffer = new StringBuffer("baidumap://map/geocoder?location=")
                    .append(lat)
                    .append(",")
                    .append(lon)
                    .append("&src=" + activity.getApplication().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(stringBuffer.toString()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * 打开腾讯地图显示指定位置，未安装则跳转应用市场
     */
    private void openTXMap(String lat, String lon) {
        if (!checkApkExist(activity,Config.TXMAP_PACKAGE)) {
            ToastUtil.showShortToast("本机未安装腾讯地图应用");
            jumpMarket(Config.TXMAP_PACKAGE);
        } else {
            // Uses the same lat,lon form as the Baidu case, here under coord, with referer as a
            // fixed value. Any handler of the scheme may open it.
            StringBuffer stringBuffer = new StringBuffer("qqmap://map/geocoder?coord=")
                    .append(lat)
                    .append(",")
                    .append(lon)
                    .append("&referer=YOUR_TX_MAP_KEY");
            Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(stringBuffer.toString()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * 在浏览器中打开谷歌网页地图显示指定位置
     */
    private void openGoogleWeb(String lat, String lon) {
            // There is no install check. The link opens in whatever handles http, e.g.
            // q=39.9,116.4.
            StringBuffer stringBuffer = new StringBuffer("http://ditu.google.cn/maps?hl=zh&mrt=loc&q=")
                    .append(lat)
                    .append(",")
                    .append(lon);
            Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(stringBuffer.toString()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
    }

    /**
     * 打开谷歌地图显示指定位置，未安装则跳转应用市场
     */
    private void openGoogle(String lat, String lon) {
        if (!checkApkExist(activity,Config.GOOGLE_PACKAGE)) {
            ToastUtil.showShortToast("本机未安装 Google 地图应用");
            jumpMarket(Config.GOOGLE_PACKAGE);
        } else {
            // Builds the standard geo form, e.g. geo:39.9,116.4, and setPackage keeps other map
            // apps from receiving it.
            StringBuffer stringBuffer = new StringBuffer("geo:")
                    .append(lat)
                    .append(",")
                    .append(lon);
            Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(stringBuffer.toString()));
            intent.setPackage(Config.GOOGLE_PACKAGE);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * 检测将要强制打开的界面activity是否在堆栈里
     *
     * @param url           将要强开的url
     * @param activityStack 堆栈数据
     * @return 最后一个匹配的位置，没有则返回-1
     */
    private int getDeleteActivity(String url, Stack<Activity> activityStack) {
        // Scans bottom to top and keeps overwriting, so the highest match wins. For a stack of
        // [HomeAct, WebAct(url A), WebAct(url B), WebAct(url A)], url A gives 3.
        int deletePosition = -1;
        for (int i = 0; i < activityStack.size(); i++) {
            // An activity started without a url extra gives null, which equals no URL.
            String urlMatch = activityStack.get(i).getIntent().getStringExtra("url");
            if (url.equals(urlMatch)) {
                deletePosition = i;
            }
        }
        return deletePosition;
    }

    /**
     * 从某一activity开始（包含该activity），关闭之后所有的activity
     */
    private void deleteActivity(int position, Stack<Activity> activityStack) {
        // A position past the top of the stack is ignored.
        if (position < activityStack.size()) {
            int stackSize = activityStack.size();
            // Runs from the top down to position, inclusive. With five activities and position 2,
            // it finishes indices 4, 3 and 2. Going downward keeps the lower indices valid even if
            // finishing removes entries from the stack.
            for (int i = stackSize - 1; i >= position; i--) {
                ((App) activity.getApplication()).finishActivity(activityStack.get(i));
            }
        }
    }
}

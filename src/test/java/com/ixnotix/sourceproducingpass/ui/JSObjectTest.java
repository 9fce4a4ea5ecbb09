/*
 * Exercises the page bridge end to end. Each test signs a fresh user in, starts HomeAct, and sends
 * JSON messages of the form {event, params} to the JSObject registered under "android" on a tab's
 * system WebView. Messages are sent from a separate thread, and the looper is then idled, so each
 * effect shows up as the page's last javascript: URL, a toast, a started activity or a stored
 * preference. The share and pay SDKs are reset before each test and told which outcome to report.
 * The package manager shadow decides which apps count as installed.
 */
package com.ixnotix.sourceproducingpass.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.ixnotix.httpmodule.http.NetCenter;
import com.ixnotix.httpmodule.http.interactor.LocalUserCache;
import com.ixnotix.sourceproducingpass.App;
import com.ixnotix.sourceproducingpass.R;
import com.ixnotix.sourceproducingpass.TestSupport;
import com.ixnotix.sourceproducingpass.ui.activity.HomeAct;
import com.ixnotix.sourceproducingpass.ui.activity.SplashAct;
import com.ixnotix.sourceproducingpass.ui.activity.WebAct;
import com.ixnotix.sourceproducingpass.ui.fragment.WebFrag;
import com.ixnotix.supports.utils.SPUtils;
import com.xgr.easypay.EasyPay;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The page's bridge ("android" on each WebFrag's WebView) through HomeAct. */
@RunWith(RobolectricTestRunner.class)
public class JSObjectTest {
    /**
     * Rebuilt for each test by setUp; page is the system WebView of the first fragment.
     */
    ActivityController<HomeAct> c;
    HomeAct home;
    WebView page;

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /** The system WebView under an X5 one. */
    public static WebView sys(com.tencent.smtt.sdk.WebView x5) {
        // The bridge and the Robolectric shadows sit on the view the X5 WebView wraps, so tests
        // read that view.
        return (WebView) x5.getView();
    }

    /** Calls the bridge the page holds on a thread of its own, as the page's script does, then idles. */
    public static void ev(WebView w, String event, String params) throws Exception {
        // getJavascriptInterface returns the object registered under that name, so the test calls
        // the same JSObject a page would.
        final JSObject js = (JSObject) shadowOf(w).getJavascriptInterface("android");
        // params is inserted as is, so it must already be JSON: an object, or a quoted string as
        // ali_pay takes.
        final String msg = "{\"event\":\"" + event + "\",\"params\":" + params + "}";
        final Throwable[] err = new Throwable[1];
        // Starting a new thread and joining it keeps the call off the main thread, so any work the
        // bridge posts to the UI takes effect only at the following idle. A throwable is rethrown
        // as an AssertionError so the test fails with it.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    js.webviewEvent(msg);
                } catch (Throwable e) {
                    err[0] = e;
                }
            }
        });
        t.start();
        t.join();
        if (err[0] != null) throw new AssertionError(err[0]);
        TestSupport.idle();
    }

    public static String last(WebView w) {
        // Scripts run through loadUrl("javascript:...") are observed as the last loaded URL.
        return shadowOf(w).getLastLoadedUrl();
    }

    /** Waits until the page ran the given script. */
    public static void ran(final WebView w, final String js) throws Exception {
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Matches the whole script string exactly, not a prefix.
                return js.equals(last(w));
            }
        });
    }

    static WebFrag frag(HomeAct h, int i) {
        // Fragments are indexed in stack order. sessionReachesEveryTab clicks two more tabs so
        // that indexes 0 to 2 exist.
        return (WebFrag) h.getFragStack().get(i);
    }

    @Before
    public void setUp() throws Exception {
        // Outcomes set by earlier tests are cleared, so pay and share start from their default
        // outcome, which the first checks of the pay and share tests expect to be failure.
        ShareSDK.clearOutcome();
        EasyPay.reset();
        // A fresh sign-in before each test stores a session, so the pages load as a signed-in
        // user.
        TestSupport.signIn("13800000401");
        c = TestSupport.start(HomeAct.class, new Intent());
        home = c.get();
        // Idling lets HomeAct add its first fragment before its WebView is read.
        TestSupport.idle();
        page = sys(frag(home, 0).getWebView());
    }

    @After
    public void tearDown() {
        c.pause().stop().destroy();
        // Clearing the static token makes the upload test's wait for a newly fetched token
        // meaningful.
        App.tokenQiniu = "";
    }

    void ev(String event, String params) throws Exception {
        ev(page, event, params);
    }

    Intent next() {
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * A base64 image data URL for the events that take a picture from the page.
     */
    static final String PNG = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=";

    static String toast() {
        String t = ShadowToast.getTextOfLatestToast();
        View v = ShadowToast.getLatestToast().getView();
        // A plain toast has text. ToastUtil's image toast has no text but a custom view whose
        // child 1 is the TextView, so its message is read from there. Returns null when there is
        // neither.
        return t != null || v == null ? t : ((TextView) ((ViewGroup) v).getChildAt(1)).getText().toString();
    }

    @Test
    public void uploadImgPicksUploadsToQiniuAndShowsUrls() throws Exception {
        // maxnum 2 asks the picker for multiple selection.
        ev("native_upload_img", "{\"maxnum\":2,\"album\":0,\"isCrop\":0}");
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        // 188 is the request code the bridge starts the picker with; the result is fed back below
        // with the same intent.
        assertEquals(188, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertTrue(pick.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // The picked files are returned only once App.tokenQiniu is filled, so the upload has a
        // token to use.
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return App.tokenQiniu.length() > 0;
            }
        });
        Intent data = new Intent();
        for (int i = 0; i < 2; i++) {
            // Each file holds one byte, 1 for t4p0.jpg and 2 for t4p1.jpg, so the stored content
            // shows which file the server saved under which name.
            File jpg = new File(home.getCacheDir(), "t4p" + i + ".jpg");
            FileOutputStream out = new FileOutputStream(jpg);
            out.write(i + 1);
            out.close();
            ClipData.Item item = new ClipData.Item(Uri.fromFile(jpg));
            // The first item creates the ClipData and later ones are added to it, the form a
            // multiple pick comes back in.
            if (i == 0) data.setClipData(new ClipData("p", new String[]{"image/*"}, item));
            else data.getClipData().addItem(item);
        }
        shadowOf(home).receiveResult(pick.intent, HomeAct.RESULT_OK, data);
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return last(page).startsWith("javascript:showImg");
            }
        });
        String f = "'" + NetCenter.BASE_URL + "/files/t4p", s = last(page);
        // Uploads may finish in either order, so both orders of the two URLs are accepted.
        assertTrue(s, s.equals("javascript:showImg([" + f + "0.jpg'," + f + "1.jpg'])")
                || s.equals("javascript:showImg([" + f + "1.jpg'," + f + "0.jpg'])"));
        // The server keeps the file under its local name, holding the byte written for i = 1.
        assertTrue(Arrays.equals(new byte[]{2}, TestSupport.server().storedFile("t4p1.jpg")));
    }

    @Test
    public void scanResultReachesPageEscaped() throws Exception {
        ev("native_open_scan", "{}");
        ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(111, scan.requestCode);
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(home).receiveResult(scan.intent, HomeAct.RESULT_OK, new Intent().putExtra("codedContent", "a'b"));
        // The scanned text's single quote is escaped before it goes into the single-quoted script
        // argument.
        assertEquals("javascript:setQRContent('a\\'b')", last(page));
    }

    @Test
    public void versionRegIdCacheSizeAndCleanCache() throws Exception {
        ev("native_get_version", "{}");
        assertEquals("javascript:setVersion('1.0')", last(page));
        ev("get_jpush", "{}");
        assertEquals("javascript:getRegistrationID('" + cn.jpush.android.api.JPushInterface.getRegistrationID(home) + "')", last(page));
        File dir = new File(home.getCacheDir(), "webview_cache");
        // The webview_cache directory must already exist, because FileOutputStream does not create
        // it. A 1 MiB file there is reported as 1.0MB.
        FileOutputStream out = new FileOutputStream(new File(dir, "a.js"));
        out.write(new byte[1024 * 1024]);
        out.close();
        ev("native_get_cache", "{}");
        assertEquals("javascript:setCache('1.0MB')", last(page));
        ev("native_clean_cache", "{}");
        assertEquals("缓存清理完成", toast());
        // list() returns an empty array rather than null, so cleaning empties the directory but
        // keeps it. It also clears the WebView's cache.
        assertEquals(0, dir.list().length);
        assertTrue(shadowOf(page).wasClearCacheCalled());
        ev("native_get_cache", "{}");
        assertEquals("javascript:setCache('0.0MB')", last(page));
    }

    @Test
    public void sessionReachesEveryTab() throws Exception {
        // Clicking the other two tabs creates their fragments, so the stack holds three pages.
        home.findViewById(R.id.ll_shopping_cart).performClick();
        home.findViewById(R.id.ll_my).performClick();
        TestSupport.idle();
        // Reload counts are taken before the event, so the check below needs each page to reload
        // at least once more.
        int[] reloads = new int[3];
        for (int i = 0; i < 3; i++) {
            reloads[i] = shadowOf(sys(frag(home, i).getWebView())).getReloadInvocations();
        }
        // The event comes from tab 2's page, yet all three pages reload, and both the preferences
        // and the WebView cookie for WEB_URL get the new id.
        ev(sys(frag(home, 2).getWebView()), "session", "{\"SID\":\"s1d\"}");
        assertEquals("PHPSESSID=s1d", SPUtils.getInstance().getString("KEY_COOKIE"));
        assertEquals("s1d", SPUtils.getInstance().getString("SESSION"));
        for (int i = 0; i < 3; i++) {
            assertTrue(shadowOf(sys(frag(home, i).getWebView())).getReloadInvocations() > reloads[i]);
        }
        assertTrue(android.webkit.CookieManager.getInstance().getCookie(NetCenter.WEB_URL).contains("PHPSESSID=s1d"));
    }

    @Test
    public void loginAndLogout() throws Exception {
        ev("login", "{}");
        Intent i = next();
        assertEquals(SplashAct.class.getName(), i.getComponent().getClassName());
        // login opens SplashAct on top of the current task. logout clears the task and removes the
        // stored session and cookie.
        assertEquals(0, i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ev("logout", "{}");
        i = next();
        assertEquals(SplashAct.class.getName(), i.getComponent().getClassName());
        assertNotEquals(0, i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertEquals("", SPUtils.getInstance().getString("SESSION"));
        assertEquals("", LocalUserCache.getInstance().getCookie());
    }

    @Test
    public void payOutcomesReachPage() throws Exception {
        ev("wx_pay", "{\"appid\":\"a\",\"prepayid\":\"p\"}");
        // With no outcome set, the pay SDK reports failure, which produces both the pay_fail call
        // and a toast.
        assertEquals("javascript:pay_fail()", last(page));
        assertEquals("支付失败", toast());
        EasyPay.setTestOutcome("success");
        // ali_pay takes its params as a JSON string rather than an object.
        ev("ali_pay", "\"order=1\"");
        assertEquals("javascript:pay_success()", last(page));
        EasyPay.setTestOutcome("cancel");
        ev("wx_pay", "{}");
        assertEquals("javascript:pay_cancel()", last(page));
    }

    @Test
    public void shareOutcomesReachPage() throws Exception {
        ev("native_post_share", "{\"type\":\"weixinShare\",\"share_title\":\"T\",\"share_url\":\"http://u\"}");
        // The default share outcome is failure, but the URL from the page is still handed to the
        // SDK.
        assertEquals("javascript:share_fail()", last(page));
        assertEquals("http://u", ShareSDK.getLastShareParams().getUrl());
        ShareSDK.setOutcome(ShareSDK.OUTCOME_COMPLETE, "u1");
        ev("native_post_share", "{\"type\":\"QQShare\",\"share_title\":\"T\",\"share_url\":\"http://u\","
                + "\"base_pic\":\"" + PNG + "\"}");
        assertEquals("javascript:share_success()", last(page));
        assertTrue(ShareSDK.getLastShareParams().getImageUrl().startsWith("file://"));
    }

    @Test
    public void toJumpOpensWebActAndClosesOneWithSameUrl() throws Exception {
        // A WebAct already showing /p must be finished when the page jumps to the same URL, while
        // HomeAct stays open.
        ActivityController<WebAct> old = Robolectric.buildActivity(WebAct.class, new Intent().putExtra("url", "/p")).setup();
        ev("to_jump", "{\"url\":\"/p\",\"isShowHeader\":true,\"showHeaderTitle\":\"T\"}");
        assertTrue(old.get().isFinishing());
        assertFalse(home.isFinishing());
        Intent i = next();
        assertEquals(WebAct.class.getName(), i.getComponent().getClassName());
        assertEquals("/p", i.getStringExtra("url"));
        assertTrue(i.getBooleanExtra("is_show_header", false));
        assertEquals("T", i.getStringExtra("show_header_title"));
        old.destroy();
    }

    static int saved() {
        // Counts files in external storage whose names start with ycd_, the prefix saved images
        // get; returns 0 when the directory cannot be listed.
        String[] l = Environment.getExternalStorageDirectory().list();
        int n = 0;
        for (int i = 0; l != null && i < l.length; i++) n += l[i].startsWith("ycd_") ? 1 : 0;
        return n;
    }

    @Test
    public void saveImgPasteAndDial() throws Exception {
        int before = saved();
        ev("saveImg", "{\"img\":\"" + PNG + "\"}");
        assertEquals("保存成功", toast());
        assertEquals(before + 1, saved());
        ev("send_paste", "{\"content\":\"hi\"}");
        assertEquals("已复制至剪贴板", toast());
        ClipboardManager cm = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hi", cm.getPrimaryClip().getItemAt(0).getText().toString());
        ev("mobile", "{\"mobile\":\"10086\"}");
        Intent i = next();
        assertEquals(Intent.ACTION_DIAL, i.getAction());
        assertEquals("tel:10086", i.getDataString());
    }

    @Test
    public void openAppsAndMapsWhenMissingAndInstalled() throws Exception {
        // One params object serves every event, and each event reads the fields it needs; for
        // example, lat 1 and lon 2 appear as "1,2" in the map URIs.
        String p = "{\"lat\":\"1\",\"lon\":\"2\",\"name\":\"n\",\"qq_num\":\"9\",\"item_link\":\"x\",\"package_name\":\"o.app\"}";
        // Each row holds the event, the package, the app name shown in the not-installed toast,
        // and the prefix of the URI opened once the package is installed.
        String[][] t = {{"open_gd_map", "com.autonavi.minimap", "高德地图", "androidamap://viewMap"},
                {"open_bd_map", "com.baidu.BaiduMap", "百度地图", "baidumap://map/geocoder?location=1,2"},
                {"open_tx_map", "com.tencent.map", "腾讯地图", "qqmap://map/geocoder?coord=1,2"},
                {"open_google_map", "com.google.android.apps.maps", " Google 地图", "geo:1,2"},
                {"native_open_qq", "com.tencent.mobileqq", "QQ", "mqqwpa://im/chat?chat_type=wpa&uin=9"},
                {"native_open_taobao", "com.taobao.taobao", "淘宝", "taobao://x"}};
        PackageManager pm = home.getPackageManager();
        for (int k = 0; k < t.length; k++) {
            ev(t[k][0], p);
            assertEquals("本机未安装" + t[k][2] + "应用", toast());
            Intent i = next();
            // The first four rows, the map apps, also open the store page for the missing package;
            // the last two only show the toast.
            assertEquals(k < 4 ? "market://details?id=" + t[k][1] : null, i == null ? null : i.getDataString());
            // Installing the package through the shadow package manager makes the same event open
            // the app's URI instead.
            shadowOf(pm).installPackage(pkg(t[k][1]));
            ev(t[k][0], p);
            i = next();
            assertEquals(Intent.ACTION_VIEW, i.getAction());
            assertTrue(t[k][0], i.getDataString().startsWith(t[k][3]));
        }
        ev("open_google_map_web", p);
        assertEquals("http://ditu.google.cn/maps?hl=zh&mrt=loc&q=1,2", next().getDataString());
        ev("native_open_app", p);
        assertEquals("应用未安装", toast());
        ComponentName cn = new ComponentName("o.app", "o.app.Main");
        // An app counts as launchable only once it has an activity with a MAIN/LAUNCHER filter;
        // native_open_app then starts that component.
        shadowOf(pm).addActivityIfNotPresent(cn);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(cn, f);
        ev("native_open_app", p);
        assertEquals(cn, next().getComponent());
        ev("app_market", p);
        assertEquals("market://details?id=o.app", next().getDataString());
    }

    /**
     * A minimal PackageInfo, with the package name set on both the package and its application
     * info, for installing through the shadow.
     */
    static android.content.pm.PackageInfo pkg(String name) {
        android.content.pm.PackageInfo i = new android.content.pm.PackageInfo();
        i.packageName = name;
        i.applicationInfo = new android.content.pm.ApplicationInfo();
        i.applicationInfo.packageName = name;
        return i;
    }

    @Test
    public void badOrEmptyInputDoesNothing() throws Exception {
        ShadowToast.reset();
        // Input that is not JSON makes the bridge return "" at once, called directly on this
        // thread.
        assertEquals("", ((JSObject) shadowOf(page).getJavascriptInterface("android")).webviewEvent("not json"));
        // None of these unsafe or empty events may start an activity or show a toast.
        ev("to_jump", "{\"url\":\"javascript:alert(1)\"}");
        ev("to_jump", "{}");
        ev("mobile", "{\"mobile\":\"\"}");
        ev("send_paste", "{}");
        ev("saveImg", "{}");
        assertNull(next());
        assertEquals(0, ShadowToast.shownToastCount());
        // No page can call start() and read the built-in account.
        assertFalse(JSObject.class.getMethod("start").isAnnotationPresent(android.webkit.JavascriptInterface.class));
    }

    @Test
    public void previewOverlayBackAndStatusBarColor() throws Exception {
        // With an overlay flagged, back becomes a closeOverlay call on the page instead of
        // finishing HomeAct.
        ev("preview_overlay", "{\"hasPreviewOverlay\":true}");
        ev("back", "{}");
        assertEquals("javascript:closeOverlay()", last(page));
        assertFalse(home.isFinishing());
        ev("native_status_bar", "{\"color\":\"#FF0000\"}");
        View bar = frag(home, 0).getView().findViewById(R.id.status_bar_view);
        // The status bar view in the first fragment gets a ColorDrawable of the parsed color,
        // opaque red for #FF0000.
        assertEquals(0xFFFF0000, ((android.graphics.drawable.ColorDrawable) bar.getBackground()).getColor());
    }
}

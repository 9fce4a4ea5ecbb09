/*
 * Robolectric tests of HomeAct's three web tabs, its back-button handling, its WebView callbacks,
 * its startup session and update checks, and App's activity list. start() builds the activity and
 * idles it, and the small helpers read state from the WebFrag at a stack index. page() makes the
 * home WebView appear to finish loading a URL, and HomeAct reacts to that by showing or hiding the
 * tab bar and choosing what back does. reset() clears LocalUserCache before every test, so a test
 * is signed out unless it calls TestSupport.signIn.
 */
package com.ixnotix.sourceproducingpass.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.ixnotix.httpmodule.http.NetCenter;
import com.ixnotix.httpmodule.http.interactor.LocalUserCache;
import com.ixnotix.sourceproducingpass.App;
import com.ixnotix.sourceproducingpass.R;
import com.ixnotix.sourceproducingpass.TestSupport;
import com.ixnotix.sourceproducingpass.ui.fragment.WebFrag;
import com.ixnotix.sourceproducingpass.widget.DownloadManager;
import com.ixnotix.supports.utils.BarUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeActTest {
    /**
     * Path prefix of the tab root pages: appending "home", "shopping_cart" or "my" and putting
     * NetCenter.WEB_URL in front gives each tab's full URL.
     */
    static final String P = "/FrontIndex/index/#/";
    ActivityController<HomeAct> c;
    HomeAct a;

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Before
    public void reset() {
        LocalUserCache.getInstance().clear();
    }

    void start() {
        c = TestSupport.start(HomeAct.class, new Intent());
        a = c.get();
        TestSupport.idle();
    }

    /**
     * Advances the main looper clock by ms and runs posts that fall due in that window. For
     * example, pass(1001) lets the double-press exit window lapse.
     */
    static void pass(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The stack index follows tab creation order, as the first test shows: 0 is home, 1 is
     * shopping cart, 2 is my.
     */
    WebFrag frag(int i) {
        return (WebFrag) a.getFragStack().get(i);
    }

    WebView web(int i) {
        return (WebView) frag(i).getWebView().getView();
    }

    /**
     * True only when both the tab's icon and its label are selected.
     */
    boolean sel(int iv, int tv) {
        return a.findViewById(iv).isSelected() && a.findViewById(tv).isSelected();
    }

    int nav() {
        return a.findViewById(R.id.navigation_home).getVisibility();
    }

    /**
     * Height of the fragment's status bar spacer: 0 on the my tab and the system status bar height
     * on the other two.
     */
    int bar(int i) {
        return frag(i).getView().findViewById(R.id.status_bar_view).getLayoutParams().height;
    }

    /** The home page navigates itself to url and reports its progress. */
    void page(String url) {
        pass(300); // lets WebFrag's pending loadUrl retry run first
        WebView w = web(0);
        // The entry is pushed before the 100% progress call, so HomeAct sees the new URL when it
        // handles the finished load.
        shadowOf(w).pushEntryToHistory(NetCenter.WEB_URL + url);
        shadowOf(w).getWebChromeClient().onProgressChanged(w, 100);
        TestSupport.idle();
    }

    void click(int id) {
        a.findViewById(id).performClick();
        TestSupport.idle();
    }

    @Test
    public void tabsLoadTheirPagesHighlightAndSetStatusBar() {
        start();
        assertEquals(NetCenter.WEB_URL + P + "home", web(0).getUrl());
        assertTrue(sel(R.id.iv_home, R.id.tv_home));
        click(R.id.ll_shopping_cart);
        assertEquals(NetCenter.WEB_URL + P + "shopping_cart", web(1).getUrl());
        assertTrue(sel(R.id.iv_shopping_cart, R.id.tv_shopping_cart));
        // Selecting a tab also deselects the previous tab's icon and label.
        assertFalse(a.findViewById(R.id.iv_home).isSelected() || a.findViewById(R.id.tv_home).isSelected());
        assertTrue(frag(0).isHidden());
        click(R.id.ll_my);
        assertEquals(NetCenter.WEB_URL + P + "my", web(2).getUrl());
        assertTrue(sel(R.id.iv_my, R.id.tv_my));
        assertTrue(frag(1).isHidden() && !frag(2).isHidden());
        assertEquals(0, bar(2));
        assertEquals(BarUtils.getStatusBarHeight(), bar(0));
        assertEquals(BarUtils.getStatusBarHeight(), bar(1));
        // A second click on the tab that is already selected runs hideMore() in its page instead
        // of switching or reloading.
        click(R.id.ll_my);
        assertEquals("javascript:hideMore()", shadowOf(web(2)).getLastLoadedUrl());
        click(R.id.ll_home);
        assertTrue(sel(R.id.iv_home, R.id.tv_home) && !frag(0).isHidden() && frag(2).isHidden());
        c.pause().stop().destroy();
    }

    /**
     * The tab bar shows only while the home page sits on its own root. A goods page hides it, and
     * so does the my route even though that is another tab's root.
     */
    @Test
    public void tabBarOnlyOnOwnTabRoot() {
        start();
        page(P + "home");
        assertEquals(View.VISIBLE, nav());
        page("/FrontIndex/goods/1");
        assertEquals(View.GONE, nav());
        page(P + "my");
        assertEquals(View.GONE, nav());
        page(P + "home");
        assertEquals(View.VISIBLE, nav());
        c.pause().stop().destroy();
    }

    /** A request of the page itself (main) or of one of its images. */
    static WebResourceRequest request(final boolean main) {
        return (WebResourceRequest) Proxy.newProxyInstance(HomeActTest.class.getClassLoader(), new Class<?>[]{WebResourceRequest.class}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method m, Object[] args) {
                return "isForMainFrame".equals(m.getName()) ? main : null;
            }
        });
    }

    /**
     * Geolocation is granted only to origins under NetCenter.WEB_URL. A 404 on an image keeps the
     * page, while a 404 on the main frame loads about:blank. Progress callbacks with no URL, or
     * after the activity is destroyed, must run without throwing.
     */
    @Test
    public void pageCallbacksGrantOwnLocationKeepPageOnImageErrorAndSkipNoUrlOrDetach() {
        start();
        pass(300);
        WebView w = web(0);
        WebChromeClient chrome = shadowOf(w).getWebChromeClient();
        final Boolean[] allow = {null};
        GeolocationPermissions.Callback cb = new GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allowed, boolean retain) {
                allow[0] = allowed;
            }
        };
        chrome.onGeolocationPermissionsShowPrompt("http://elsewhere.example/", cb);
        assertFalse(allow[0]);
        chrome.onGeolocationPermissionsShowPrompt(NetCenter.WEB_URL + "/", cb);
        assertTrue(allow[0]);
        String shown = shadowOf(w).getLastLoadedUrl();
        WebResourceResponse missing = new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null);
        shadowOf(w).getWebViewClient().onReceivedHttpError(w, request(false), missing);
        assertEquals(shown, shadowOf(w).getLastLoadedUrl());
        shadowOf(w).getWebViewClient().onReceivedHttpError(w, request(true), missing);
        assertEquals("about:blank", shadowOf(w).getLastLoadedUrl());
        // With originalUrl cleared, the 50% progress callback sees a WebView with no URL and must
        // skip it.
        ReflectionHelpers.setField(shadowOf(w), "originalUrl", null); // no page committed yet
        chrome.onProgressChanged(w, 50);
        // With no URL to go back from, back falls through to the exit prompt.
        a.onBackPressed();
        assertEquals("再点一次退出", ShadowToast.getTextOfLatestToast());
        shadowOf(w).pushEntryToHistory(NetCenter.WEB_URL + P + "home");
        c.pause().stop().destroy();
        chrome.onProgressChanged(w, 50); // the fragment is gone: nothing to show or hide
        chrome.onProgressChanged(w, 100);
    }

    @Test
    public void backClosesOverlayThenGoesBackThenExitsOnSecondPress() {
        Activity other = Robolectric.buildActivity(Activity.class).create().get();
        start();
        ShadowWebView w = shadowOf(web(0));
        // While the preview overlay flag is set, back is handed to the page as closeOverlay() and
        // the WebView does not go back.
        a.setHasPreviewOverlay(true);
        a.onBackPressed();
        assertEquals("javascript:closeOverlay()", w.getLastLoadedUrl());
        page(P + "home");
        page("/FrontIndex/goods/1");
        a.onBackPressed();
        assertEquals(1, w.getGoBackInvocations());
        page(P + "my");
        // The my route is not the home tab's root, so back still navigates the WebView.
        a.onBackPressed();
        assertEquals(2, w.getGoBackInvocations());
        page(P + "home");
        // At the home root back does not go back; the first press only shows the exit toast.
        a.onBackPressed();
        assertEquals(2, w.getGoBackInvocations());
        assertEquals("再点一次退出", ShadowToast.getTextOfLatestToast());
        // Waiting past the window makes the next press count as a new first press, which gives the
        // second toast.
        pass(1001);
        a.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(a.isFinishing() || other.isFinishing());
        // A press inside the window finishes every activity, including the unrelated one, and
        // kills the process.
        a.onBackPressed();
        assertTrue(a.isFinishing() && other.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        c.pause().stop().destroy();
    }

    /**
     * Signed out, startup leaves the Qiniu token and prefix at "old" and shows no update dialog.
     * Because the server offers no newer version, it also deletes the download cache directory.
     * After signIn, startup fetches fresh values and the prefix becomes BASE_URL + "/files/".
     */
    @Test
    public void withoutSessionTokenStaysAndNoUpdateDeletesDownloadCache() throws Exception {
        App.tokenQiniu = App.prefixQiniu = "old";
        final File dir = new File(DownloadManager.getCacheDir());
        dir.mkdirs();
        new File(dir, "app-1.apk").createNewFile();
        start();
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The check also waits for OkHttp to have no running calls, so the following
                // assertions see every startup request finished.
                return !dir.exists() && OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0;
            }
        });
        TestSupport.idle();
        assertEquals("old", App.tokenQiniu);
        assertEquals("old", App.prefixQiniu);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        c.pause().stop().destroy();
        TestSupport.signIn("13800000031");
        start();
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (NetCenter.BASE_URL + "/files/").equals(App.prefixQiniu);
            }
        });
        assertNotEquals("old", App.tokenQiniu);
        c.pause().stop().destroy();
    }

    @Test
    public void updateDialogDownloadsApkAndStartsInstall() throws Exception {
        byte[] apk = new byte[3000];
        Arrays.fill(apk, (byte) 7);
        // The server advertises version 2 with a 3000-byte APK. The finally block resets it to
        // version 1 so later tests see no update.
        TestSupport.server().setLatestVersion(2, apk, "remark", "1");
        try {
            start();
            TestSupport.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ShadowAlertDialog.getLatestAlertDialog() != null;
                }
            });
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("发现了新的版本", shadowOf(d).getTitle().toString());
            assertEquals("remark", shadowOf(d).getMessage().toString());
            // The update dialog cannot be dismissed by cancelling.
            assertFalse(shadowOf(d).isCancelable());
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Intent i = TestSupport.nextStarted(a);
            assertEquals(Intent.ACTION_VIEW, i.getAction());
            assertEquals("application/vnd.android.package-archive", i.getType());
            // The install intent uses a content URI under the app's FileProvider authority, not a
            // file path.
            assertEquals("content", i.getData().getScheme());
            assertEquals("com.ixnotix.sourceproducingpass.provider", i.getData().getAuthority());
            // The APK is saved under the external download directory as app-<version>.apk and must
            // match the served bytes exactly.
            File f = new File(Environment.getExternalStorageDirectory(), "download/app-2.apk");
            assertArrayEquals(apk, Files.readAllBytes(f.toPath()));
            // Without a progress dialog the install still starts and then releases.
            ReflectionHelpers.setField(DownloadManager.getInstance(), "progressDialog", null);
            DownloadManager.getInstance().attachContext(a).initFilePath("app-2.apk").download(NetCenter.BASE_URL + "/download/app-2.apk");
            TestSupport.nextStarted(a);
            // 750 ms is enough for the delayed release after starting the install, which kills the
            // process.
            pass(750);
            assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
            // A failed download (404) installs nothing.
            DownloadManager.getInstance().attachContext(a).initFilePath("app-3.apk").createProgressDialog()
                    .download(NetCenter.BASE_URL + "/download/app-3.apk");
            // The progress dialog is captured before the download finishes; its dismissal marks
            // the end of the failed 404 download.
            final android.app.Dialog p = ShadowDialog.getLatestDialog();
            TestSupport.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !p.isShowing();
                }
            });
            assertNull(shadowOf(a).getNextStartedActivity());
        } finally {
            TestSupport.server().setLatestVersion(1, null, "", "0");
        }
        c.pause().stop().destroy();
    }

    /**
     * App lists live activities oldest first, and getCurrentActivity returns the newest.
     * finishActivity finishes one activity, and exitApp finishes the rest and leaves no current
     * activity.
     */
    @Test
    public void appKeepsActivityStackOldestFirst() {
        App app = (App) RuntimeEnvironment.getApplication();
        Activity x = Robolectric.buildActivity(Activity.class).create().get();
        ActivityController<Activity> yc = Robolectric.buildActivity(Activity.class).create();
        Activity y = yc.get(), z = Robolectric.buildActivity(Activity.class).create().get();
        assertEquals(Arrays.asList(x, y, z), app.getActivityManager());
        assertSame(z, app.getCurrentActivity());
        app.finishActivity(z);
        assertTrue(z.isFinishing());
        yc.destroy();
        // Only x remains: z left the list through finishActivity and y through its destroy.
        assertEquals(Arrays.asList(x), app.getActivityManager());
        app.exitApp(null);
        assertTrue(x.isFinishing());
        assertNull(app.getCurrentActivity());
    }
}

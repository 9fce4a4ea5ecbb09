/*
 * Tests the web-container activity: loading a relative or absolute url, showing or hiding its
 * header, handling back presses, and answering events from its page bridge. open builds the launch
 * intent from the url, header flag and title extras. start keeps the controller, the activity and
 * the web view from sys in fields that tearDown destroys after each test. tearDown also empties
 * App.tokenQiniu, so a token fetched in one test is not seen by the next. Events are fed in with
 * JSObjectTest.ev as a name plus a JSON payload, and each reply is read back with last as a
 * javascript: url loaded into the web view.
 */
package com.ixnotix.sourceproducingpass.ui.activity;

import static com.ixnotix.sourceproducingpass.ui.JSObjectTest.ev;
import static com.ixnotix.sourceproducingpass.ui.JSObjectTest.last;
import static com.ixnotix.sourceproducingpass.ui.JSObjectTest.sys;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixnotix.httpmodule.http.NetCenter;
import com.ixnotix.sourceproducingpass.App;
import com.ixnotix.sourceproducingpass.R;
import com.ixnotix.sourceproducingpass.TestSupport;
import com.ixnotix.sourceproducingpass.base.Config;
import com.ixnotix.sourceproducingpass.ui.JSObjectTest;
import com.ixnotix.supports.utils.BarUtils;
import com.xgr.easypay.EasyPay;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/** WebAct opened by to_jump, with its header and its own bridge callbacks. */
@RunWith(RobolectricTestRunner.class)
public class WebActTest {
    /**
     * Assigned by start and destroyed in tearDown. A test that calls start twice must destroy the
     * first controller itself.
     */
    ActivityController<WebAct> c;
    WebAct a;
    WebView w;

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    public static ActivityController<WebAct> open(String url, boolean header, String title) {
        return TestSupport.start(WebAct.class, new Intent().putExtra("url", url)
                .putExtra(Config.IS_SHOW_HEADER, header).putExtra(Config.SHOW_HEADER_TITLE, title));
    }

    void start(String url, boolean header, String title) {
        c = open(url, header, title);
        a = c.get();
        w = sys(a.getWebView());
    }

    @After
    public void tearDown() {
        c.pause().stop().destroy();
        App.tokenQiniu = "";
    }

    @Test
    public void opensUrlWithOptionalHeader() throws Exception {
        start("/FrontIndex/index/#/goods", true, "T");
        // A path beginning with / is prefixed with NetCenter.WEB_URL, while a full http url is
        // loaded unchanged.
        assertEquals(NetCenter.WEB_URL + "/FrontIndex/index/#/goods", last(w));
        assertNotNull(shadowOf(w).getJavascriptInterface("android"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.cl_header).getVisibility());
        assertEquals("T", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        // tearDown only sees the controller that the second start assigns, so the first one is
        // destroyed here.
        c.pause().stop().destroy();
        start("http://other.example/x", false, null);
        assertEquals("http://other.example/x", last(w));
        assertEquals(View.GONE, a.findViewById(R.id.cl_header).getVisibility());
    }

    @Test
    public void ivLeftOrPageBackClosesOverlayThenGoesBackThenFinishes() throws Exception {
        start("/a", true, "T");
        View left = a.findViewById(R.id.iv_left);
        // While the page reports an overlay, the first back press closes it through javascript
        // instead of navigating.
        ev(w, "preview_overlay", "{\"hasPreviewOverlay\":true}");
        left.performClick();
        assertEquals("javascript:closeOverlay()", last(w));
        // When the web view has history, the next press calls goBack once and keeps the activity
        // open. With no history, the page's back event finishes the activity.
        shadowOf(w).setCanGoBack(true);
        left.performClick();
        assertEquals(1, shadowOf(w).getGoBackInvocations());
        assertFalse(a.isFinishing());
        shadowOf(w).setCanGoBack(false);
        ev(w, "back", "{}");
        assertTrue(a.isFinishing());
    }

    @Test
    public void bridgeAnswersOnItsOwnPage() throws Exception {
        TestSupport.signIn("13800000402");
        // Resets the payment state before the page starts; in this setup the pay event reports
        // pay_fail to the page.
        EasyPay.reset();
        start("/a", false, null);
        ev(w, "native_get_version", "{}");
        assertEquals("javascript:setVersion('1.0')", last(w));
        ev(w, "wx_pay", "{}");
        assertEquals("javascript:pay_fail()", last(w));
        ev(w, "native_open_scan", "{}");
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(111, r.requestCode);
        // The scanned text contains a quote, which comes back escaped as \' so the javascript
        // string literal stays intact.
        shadowOf(a).receiveResult(r.intent, WebAct.RESULT_OK, new Intent().putExtra("codedContent", "a'b"));
        assertEquals("javascript:setQRContent('a\\'b')", last(w));
        ev(w, "native_upload_img", "{\"maxnum\":1,\"album\":0}");
        r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(188, r.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, r.intent.getAction());
        // App.tokenQiniu is filled asynchronously, so this waits until it is set before the photo
        // is returned for upload.
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return App.tokenQiniu.length() > 0;
            }
        });
        // The returned photo is a one-byte file. After upload, the page receives it through
        // showImg as BASE_URL/files/t4cam.jpg.
        File jpg = new File(a.getCacheDir(), "t4cam.jpg");
        FileOutputStream out = new FileOutputStream(jpg);
        out.write(7);
        out.close();
        shadowOf(a).receiveResult(r.intent, WebAct.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));
        JSObjectTest.ran(w, "javascript:showImg(['" + NetCenter.BASE_URL + "/files/t4cam.jpg'])");
        // Once can_save_pic has been sent, a long press on an image hit result is consumed and
        // saves the image into the app's Pictures directory, which is checked here by its one-byte
        // length.
        ev(w, "can_save_pic", "{}");
        shadowOf(w).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
                NetCenter.BASE_URL + "/files/t4cam.jpg"));
        assertTrue(shadowOf(w).getOnLongClickListener().onLongClick(w));
        final File saved = new File(a.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "t4cam.jpg");
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return saved.length() == 1;
            }
        });
        View bar = a.findViewById(R.id.status_bar_view);
        // Transparent collapses the status bar spacer to zero height. A colour restores the real
        // status bar height and paints the spacer with it, #FF0000 being read as 0xFFFF0000.
        ev(w, "native_status_bar", "{\"transparent\":true}");
        assertEquals(0, bar.getLayoutParams().height);
        ev(w, "native_status_bar", "{\"transparent\":false,\"color\":\"#FF0000\"}");
        assertEquals(BarUtils.getStatusBarHeight(), bar.getLayoutParams().height);
        assertEquals(0xFFFF0000, ((ColorDrawable) bar.getBackground()).getColor());
    }
}

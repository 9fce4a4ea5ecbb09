/*
 * Covers the custom widgets and helpers under Robolectric: the bottom-sheet date picker, the
 * sticky-header recycler view with its header adapter, the round image that shows progress while
 * pressed, picture picking with upload, and saving a base64 image. act supplies a freshly set-up
 * Activity as the context. turn steps a picker one row per D-pad press and lets its scroll settle
 * on the main looper. painted renders a view into a 200×200 bitmap and counts the non-transparent
 * pixels. Uploads go to the shared server, which one test stops and restarts.
 */
package com.ixnotix.sourceproducingpass.widget;

import android.view.LayoutInflater;
import android.databinding.DataBindingUtil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnotix.sourceproducingpass.App;
import com.ixnotix.sourceproducingpass.R;
import com.ixnotix.sourceproducingpass.TestSupport;
import com.ixnotix.sourceproducingpass.base.BaseHeaderAdapter;
import com.ixnotix.sourceproducingpass.base.BaseHolder;
import com.ixnotix.sourceproducingpass.ui.activity.WebAct;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    private static Activity act() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Turns a picker down n rows as a user does (D-pad key, then the scroll animation runs out). */
    private static void turn(View dialog, int id, int n) {
        NumberPickerView p = (NumberPickerView) dialog.findViewById(id);
        for (int i = 0; i < n; i++) {
            p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
            p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
            // Advancing one second lets the scroll animation run out. computeScroll then applies
            // the final position, so the next press starts from a settled row.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            p.computeScroll();
        }
    }

    private static int days(View v) {
        // Picker values start at zero, so the max value plus one is the number of days offered.
        return ((NumberPickerView) v.findViewById(R.id.picker_day)).getMaxValue() + 1;
    }

    @Test
    public void datePickerFollowsMonthAndLeapYearAndReportsDate() {
        DatePickerBottomSheetDialog d = new DatePickerBottomSheetDialog(act());
        final String[] got = new String[3];
        d.setOnDateSelectCallback(new DatePickerBottomSheetDialog.OnDateSelectCallback() {
            @Override
            public void onDateSelect(String birthday, String age, String constellation) {
                got[0] = birthday;
                got[1] = age;
                got[2] = constellation;
            }
        });
        d.show();
        TestSupport.idle();
        View v = d.getWindow().getDecorView();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The year picker starts at the current year and moves back one year per row, so year -
        // 2000 rows reach 2000. One month row reaches February, which has 29 days in 2000.
        turn(v, R.id.picker_year, year - 2000);
        turn(v, R.id.picker_month, 1);
        assertEquals(29, days(v));
        // Twenty-eight rows down from day 1 selects the 29th, the last day of February 2000.
        turn(v, R.id.picker_day, 28);
        // In 1999 February has 28 days, so the selected 29th is pulled back to the 28th; the later
        // month changes keep 28, which is why the reported date is May 28.
        turn(v, R.id.picker_year, 1);
        assertEquals(28, days(v));
        // Two more rows reach April with 30 days, and one more reaches May with 31.
        turn(v, R.id.picker_month, 2);
        assertEquals(30, days(v));
        turn(v, R.id.picker_month, 1);
        assertEquals(31, days(v));
        v.findViewById(R.id.yes).performClick();
        // The date string has no zero padding, the age is the current year minus 1999, and
        // confirming also dismisses the dialog.
        assertArrayEquals(new String[]{"1999-5-28", String.valueOf(year - 1999), "双子座"}, got);
        assertFalse(d.isShowing());
    }

    @Test
    public void stickyHeaderListShiftsItemsPastHeadersAndFloatsTopSection() {
        Activity a = act();
        final List<Integer> bound = new ArrayList<Integer>(), clicked = new ArrayList<Integer>();
        // Twenty items plus one header give 21 adapter positions, and ItemAction receives
        // positions with the header already subtracted, so the first bound item is 0.
        BaseHeaderAdapter ad = new BaseHeaderAdapter() {
            @Override
            public void ItemAction(BaseHolder h, int pos) {
                bound.add(pos);
                h.itemView.setContentDescription("S" + pos);
                h.itemView.setTag("S" + pos);
            }

            @Override
            public int getItemLayout() {
                return R.layout.layout_bottom_share;
            }

            @Override
            public int ItemCount() {
                return 20;
            }
        };
        ad.setOnItemClickListener(new BaseHolder.MItemClickListener() {
            @Override
            public void onItemClick(BaseHolder h, int pos) {
                clicked.add(pos);
            }
        });
        View header = DataBindingUtil.inflate(LayoutInflater.from(a), R.layout.layout_bottom_share, null, false).getRoot();
        ad.addHeader(header);
        FrameLayout root = new FrameLayout(a);
        StickyHeaderRecyclerView rv = new StickyHeaderRecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        rv.setAdapter(ad);
        TextView floating = new TextView(a);
        floating.setText("float");
        rv.setHeaderView(floating);
        root.addView(rv);
        root.addView(floating);
        a.setContentView(root);
        TestSupport.idle();
        assertEquals(21, ad.getItemCount());
        assertSame(header, rv.getChildAt(0));
        assertEquals(0, (int) bound.get(0));
        // Child 0 is the header, so child 2 is item 1, and the click listener also gets 1 with the
        // header offset removed.
        rv.getChildAt(2).performClick();
        assertEquals("[1]", clicked.toString());
        View second = DataBindingUtil.inflate(LayoutInflater.from(a), R.layout.layout_bottom_share, null, false).getRoot();
        // After a second header is added and the first one removed, the new header sits at the
        // top.
        ad.addHeader(second);
        TestSupport.idle();
        ad.removeHeader(header);
        TestSupport.idle();
        assertSame(second, rv.getChildAt(0));
        // Scrolling 10 px past the top of item 1 floats the header view, which then shows S1, the
        // label ItemAction set on that item.
        rv.scrollBy(0, rv.getChildAt(2).getTop() + 10);
        TestSupport.idle();
        assertEquals("S1", floating.getText().toString());
        assertEquals(View.VISIBLE, floating.getVisibility());
    }

    /** Painted pixels: the ring alone, or the ring plus the progress arc. */
    private static int painted(MyRoundImage img) {
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        img.draw(new Canvas(b));
        int n = 0;
        for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) if (b.getPixel(x, y) != 0) n++;
        return n;
    }

    @Test
    public void roundImageProgressGrowsWhilePressedAndResetsOnRelease() {
        MyRoundImage img = new MyRoundImage(act());
        // Laid out at 200×200 to match the bitmap that painted draws into.
        img.layout(0, 0, 200, 200);
        int ring = painted(img);
        img.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).runOneTask();
        int early = painted(img);
        // One step every 30 ms, not a busy loop.
        assertEquals(SystemClock.uptimeMillis() + 30, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
        // Three more steps grow the arc, so the pixel counts rise strictly: ring alone, then the
        // first step, then the fourth.
        for (int i = 0; i < 3; i++) shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(ring < early && early < painted(img));
        img.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
        // Release followed by one 30 ms tick resets the progress, leaving only the ring.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        assertEquals(ring, painted(img));
    }

    @Test
    public void selectPicsUploadsPickedFileAndCallsPage() throws Exception {
        // Emptied so that no token left over from an earlier test is used.
        App.tokenQiniu = "";
        ActivityController<WebAct> c = TestSupport.start(WebAct.class, new Intent());
        WebAct a = c.get();
        final WebView wv = (WebView) a.getWebView().getView();
        // The last argument names the page function that receives the uploaded urls.
        SelectPicsHelper.getInstance().choosePics(a, wv, 2, 1, 1, "onImg");
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(188, r.requestCode);
        File f = new File(a.getCacheDir(), "pick.png");
        FileOutputStream o = new FileOutputStream(f);
        o.write(new byte[]{1, 2, 3, 4});
        o.close();
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String u = shadowOf(wv).getLastLoadedUrl();
                return u != null && u.startsWith("javascript:onImg(");
            }
        });
        String u = shadowOf(wv).getLastLoadedUrl();
        String name = u.substring(u.indexOf("/files/") + 7, u.length() - 2);
        assertTrue(u.startsWith("javascript:onImg('http://"));
        assertArrayEquals(new byte[]{1, 2, 3, 4}, TestSupport.server().storedFile(name));
        // The first of two pictures fails to upload (no server): the second one still reaches the page.
        SelectPicsHelper.getInstance().choosePics(a, wv, 2, 1, 1, "onImg");
        r = shadowOf(a).getNextStartedActivityForResult();
        File g = new File(a.getCacheDir(), "pick2.png");
        o = new FileOutputStream(g);
        o.write(5);
        o.close();
        // Both picks come back as ClipData, and the first is the file already uploaded above.
        ClipData two = new ClipData("p", new String[]{"image/*"}, new ClipData.Item(Uri.fromFile(f)));
        two.addItem(new ClipData.Item(Uri.fromFile(g)));
        Intent picked = new Intent();
        picked.setClipData(two);
        // While the server is down, the loop polls the OkHttp dispatcher until no call is running;
        // the finally block then restarts the server.
        TestSupport.server().stop();
        try {
            shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, picked);
            while (OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0) Thread.sleep(10);
        } finally {
            TestSupport.server();
        }
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until pick2.png shows up in the last loaded url.
                return shadowOf(wv).getLastLoadedUrl().contains("pick2.png");
            }
        });
        u = shadowOf(wv).getLastLoadedUrl();
        // The stored bytes match the single byte written to pick2.png.
        assertArrayEquals(new byte[]{5}, TestSupport.server().storedFile(u.substring(u.indexOf("/files/") + 7, u.length() - 2)));
        c.pause().stop().destroy();
    }

    @Test
    public void saveBase64WritesDecodedPngAndReportsFileUrl() throws Exception {
        String png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
        final String[] url = new String[1];
        // The payload is passed with its data: prefix, and the callback runs before the call
        // returns.
        SaveBase64ImgUtil.saveBase64toImg("data:image/png;base64," + png,
                new SaveImgForShareCallback() {
                    @Override
                    public void saveAfter(String u) {
                        url[0] = u;
                    }
                });
        assertTrue(url[0], url[0].startsWith("file://") && url[0].endsWith(".png"));
        File f = new File(url[0].substring(7));
        assertArrayEquals(Base64.decode(png, 0), java.nio.file.Files.readAllBytes(f.toPath()));
    }
}

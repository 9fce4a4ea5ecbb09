/*
 * Shows short toasts through the application context held by Utils, so callers need no activity
 * and may be on any thread. Each public method wraps its work in a Runnable. runOnMain either runs
 * it at once on the main thread or posts it to MAIN. showToastWithImage builds its view in code: a
 * vertical LinearLayout with the image first and the text second, handed to a Toast placed at the
 * screen center.
 */
package com.ixnotix.supports.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Short toasts on the application context. Calls from other threads are posted to the main thread.
 */
public final class ToastUtil {
    /**
     * Bound to the main looper when the class loads, so work posted from worker threads runs on
     * the UI thread, where toasts are created and shown.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtil() {
    }

    public static void showShortToast(final String msg) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // msg is captured when the call is made and read only when the Runnable runs,
                // which may be later if the call was posted.
                Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A centered toast showing the drawable above the message, built in code.
     */
    public static void showToastWithImage(final String msg, final int drawableRes) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                LinearLayout layout = new LinearLayout(Utils.getApp());
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER);
                // Padding, minimum width and corner radius are given in dp and converted for the
                // current screen by dp(); at density 2.0 this padding is 32 px.
                int padding = dp(16);
                layout.setPadding(padding, padding, padding, padding);
                layout.setMinimumWidth(dp(120));
                GradientDrawable background = new GradientDrawable();
                background.setColor(Color.parseColor("#CC000000"));
                background.setCornerRadius(dp(8));
                layout.setBackground(background);

                ImageView imageView = new ImageView(Utils.getApp());
                imageView.setImageResource(drawableRes);
                // The image is added before the text, so the TextView is child 1.
                // JSObjectTest.toast() reads the message from that index, so keep this order.
                layout.addView(imageView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                TextView textView = new TextView(Utils.getApp());
                textView.setText(msg);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textParams.topMargin = dp(8);
                layout.addView(textView, textParams);

                Toast toast = new Toast(Utils.getApp());
                toast.setView(layout);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        // Comparing loopers tells whether the caller is on the main thread. There the toast is
        // built synchronously; otherwise it appears only when the main looper handles the post.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /**
     * The cast truncates the pixel value. For example, 16 dp at density 1.3 gives 20.8, which
     * becomes 20.
     */
    private static int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                Utils.getApp().getResources().getDisplayMetrics());
    }
}

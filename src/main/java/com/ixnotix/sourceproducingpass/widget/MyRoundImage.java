/*
 * A custom view that draws a thin circle with a thicker blue arc over it, the arc sweeping
 * clockwise from the top as progress grows. Pressing the view starts a handler loop that adds
 * 1/120 to progress every 30 ms. Lifting or cancelling the touch changes the flag, so the next
 * message resets progress to zero and stops the loop. setProgress sets the value directly from
 * outside.
 */
package com.ixnotix.sourceproducingpass.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixnotix.supports.utils.RudenessScreenHelper;

public class MyRoundImage extends View {
    private float progress = 0;
    private Paint mPaint;
    /**
     * Field initializers run after the View super constructor, so getContext() already returns the
     * context here; the sizes are given in pt and converted to pixels.
     */
    private int arcWidth = (int) RudenessScreenHelper.pt2px(getContext(), 4f);
    private int circleWidth = (int) RudenessScreenHelper.pt2px(getContext(), 1f);
    private int borderPadding = (int) RudenessScreenHelper.pt2px(getContext(), 10f);

    public MyRoundImage(Context context) {
        super(context);
        init();
    }

    public MyRoundImage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyRoundImage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#2877EC"));
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // One Paint draws both shapes, so its stroke width is set before each: 1 pt for the
        // circle, then 4 pt for the arc drawn on top.
        mPaint.setStrokeWidth(circleWidth);
        drawCircle(canvas, mPaint);

        mPaint.setStrokeWidth(arcWidth);
        drawArc(canvas, mPaint);
    }

    private void drawArc(Canvas canvas, Paint mPaint) {
        // A start angle of -90 is 12 o'clock, and the sweep is 360 × progress, so 0.25 gives a
        // quarter circle; useCenter false draws only the curve.
        canvas.drawArc(new RectF(
                        borderPadding, borderPadding,
                        getWidth() - borderPadding,
                        getWidth() - borderPadding),
                -90, 360 * progress, false, mPaint);
    }

    private void drawCircle(Canvas canvas, Paint paint) {
        // The radius is half the width inside the padding: a 200 px width with 20 px padding gives
        // 80 px.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2,
                (getWidth() - borderPadding * 2) / 2, paint);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // What happens depends on the touch flag, not on the message's what value; flag -1,
            // before any touch, does nothing.
            switch (currentActionFlag) {
                case 0:
                    // 120 steps of 1/120 fill the circle, which takes about 3.6 s at 30 ms per
                    // step.
                    progress += 1.0f / 120.0f;
                    invalidate();
                    // The next step comes 30 ms later; after up or cancel it resets instead.
                    handler.sendEmptyMessageDelayed(30, 30);
                    break;
                case 1:

                    handler.removeMessages(0);
                    // No new message is sent here, so the loop stops with progress at zero.
                    progress = 0;
                    invalidate();


                    break;
                case 2:
                    progress += 1.0f / 120.0f;
                    invalidate();
                    // The next step comes 30 ms later; after up or cancel it resets instead.
                    handler.sendEmptyMessageDelayed(30, 30);
                    break;
                case 3:
                    handler.removeMessages(0);
                    progress = 0;
                    invalidate();
                    break;
            }
        }
    };
    /**
     * Touch state read by the handler: 0 pressed, 1 lifted, 3 cancelled, -1 not yet touched.
     */
    private int currentActionFlag = -1;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 点击
            onActionDown();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            //手指不再触控
            onActionCancel();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            onActionMove();


        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            //手指脱开
            onActionUp();
        }

        // Returning true for every event keeps the gesture's later MOVE, UP and CANCEL events
        // coming to this view.
        return true;
    }


    private void onActionUp() {
        currentActionFlag = 1;
        handler.removeMessages(0);

    }

    private void onActionMove() {
    }

    private void onActionCancel() {
        currentActionFlag = 3;
        handler.removeMessages(0);

    }

    private void onActionDown() {
        currentActionFlag = 0;
        // The first step runs at once; the handler sends each later step itself.
        handler.sendEmptyMessage(0);
    }

    private void onUserTouch() {

    }

    private void onUserLeave() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    /**
     * progress is a fraction of a full turn, and 1 draws the whole circle.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }


}

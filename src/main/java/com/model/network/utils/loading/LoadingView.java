/*
 * Draws a spinner: a 270-degree arc that turns once every 2 seconds while its alpha pulses, with a
 * line of text centred below it. Both animators start in the constructor through init, each frame
 * calls invalidate, and onDetachedFromWindow cancels them. onSizeChanged computes the ring bounds,
 * and onDraw draws nothing until that has happened.
 */
package com.model.network.utils.loading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class LoadingView extends View {
    private Paint ringPaint, textPaint;
    private RectF ringRect;
    private float rotate = 0f;
    private float alphaPhase = 0f;
    private String loadingText = "加载中...";

    private ValueAnimator rotateAnimator, alphaAnimator;

    public LoadingView(Context context) {
        super(context);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(dp(4));
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setColor(Color.GRAY);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dp(18));

        startAnim();
    }

    private void startAnim() {
        rotateAnimator = ValueAnimator.ofFloat(0, 360);
        rotateAnimator.setDuration(2000);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.addUpdateListener(a -> {
            rotate = (float) a.getAnimatedValue();
            invalidate();
        });
        rotateAnimator.start();

        alphaAnimator = ValueAnimator.ofFloat(0, 1f);
        alphaAnimator.setDuration(1000);
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // REVERSE makes alphaPhase rise from 0 to 1 over one second and fall back over the next.
        alphaAnimator.setRepeatMode(ValueAnimator.REVERSE);
        alphaAnimator.addUpdateListener(a -> {
            alphaPhase = (float) a.getAnimatedValue();
            invalidate();
        });
        alphaAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    public void setLoadingText(String text) {
        // Null is ignored and keeps the current text; an equal string skips the redraw.
        if (text != null && !text.equals(loadingText)) {
            loadingText = text;
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The ring radius is a sixth of the shorter side, and its centre sits 10 dp above the
        // middle of the view. For example, 420×420 px at density 3 gives r = 70 and a centre at
        // (210, 180).
        float r = Math.min(w, h) / 6f;
        float cx = w / 2f, cy = h / 2f - dp(10);
        ringRect = new RectF(cx - r, cy - r, cx + r, cy + r);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (ringRect == null) return;

        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f - dp(10);
        float r = ringRect.width() / 2;

        canvas.save();
        // Rotating the canvas around the ring centre spins the fixed 0 to 270 degree arc; save and
        // restore keep the text from rotating with it.
        canvas.rotate(rotate, cx, cy);
        // Ring alpha runs from 50 to 255 as alphaPhase goes from 0 to 1.
        ringPaint.setAlpha((int) (50 + 205 * alphaPhase));
        canvas.drawArc(ringRect, 0, 270, false, ringPaint);
        canvas.restore();

        textPaint.setAlpha(255);
        // The text baseline sits r + 30 dp below the ring centre; in the 420 px example that is
        // 180 + 70 + 90 = 340.
        canvas.drawText(loadingText, cx, cy + r + dp(30), textPaint);
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }
}

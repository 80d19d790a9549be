/*
 * Shows one modal loading dialog at a time over the current activity and removes it on request.
 * showLoading builds the dialog on the UI thread: a LoadingView sized from the screen, inside a
 * rounded, clipped FrameLayout whose background is an animated TechBackground. The dialog is shown
 * first, then the background's breathing animator and a short pop-up scale animation start. The
 * static dialog field ties showLoading, dismiss and the dismiss listener together. Every write to
 * it happens on the main thread, so a dismiss posted from another thread runs after any earlier
 * showLoading.
 */
package com.model.network.utils.loading;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.model.network.utils.ActivityUtils;

import java.util.Random;

/**
 * 全局加载弹窗工具类
 * ✅ 高科技呼吸霓虹背景
 * ✅ 超小灯光随机闪烁
 * ✅ 细高亮边框轮廓
 * ✅ 先弹窗后动画
 */
public class LoadingDialog {

    /**
     * Holds the dialog currently on screen, or null when none is showing.
     */
    private static volatile Dialog dialog;

    public static void showLoading(String message) {
        // Nothing is shown when ActivityUtils reports no current activity.
        Activity activity = ActivityUtils.getCurrentActivity();
        if (activity == null) return;

        activity.runOnUiThread(() -> {
            // A call made while a dialog is already showing returns without touching it, so the
            // earlier message stays on screen.
            if (dialog != null && dialog.isShowing()) return;

            try {
                dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                TechBackground bg = new TechBackground(activity);
                // The field is cleared however the dialog closes, so the next showLoading builds a
                // fresh dialog; a newer dialog already in the field is left alone. The background
                // animation stops with the dialog.
                dialog.setOnDismissListener(d -> {
                    bg.animator.cancel();
                    if (dialog == d) dialog = null;
                });

                // The content is a square; see calculateSize for how its side is derived.
                int size = calculateSize(activity);
                final int corner = dp(activity, 18);

                LoadingView loadingView = new LoadingView(activity);
                loadingView.setLoadingText(message);

                FrameLayout rootLayout = new FrameLayout(activity);
                FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                        size, size, Gravity.CENTER
                );
                rootLayout.addView(loadingView, p);

                // 圆角裁切
                rootLayout.setClipToOutline(true);
                // Clips the content to an 18 dp rounded rectangle, the same radius TechBackground
                // uses when it draws its own rounded shape, so the gradient and border line up
                // with the clipped edge.
                rootLayout.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), corner);
                    }
                });

                rootLayout.setBackground(bg);

                rootLayout.setElevation(dp(activity, 10));
                rootLayout.setTranslationZ(dp(activity, 5));

                dialog.setContentView(rootLayout, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ));

                Window win = dialog.getWindow();
                if (win != null) {
                    // A transparent window background leaves only the rounded content visible,
                    // while FLAG_DIM_BEHIND with a dim amount of 0.45 darkens the activity behind
                    // the dialog.
                    win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    WindowManager.LayoutParams lp = win.getAttributes();
                    lp.gravity = Gravity.CENTER;
                    lp.dimAmount = 0.45f;
                    lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    win.setAttributes(lp);
                }

                // show() runs first so the window exists before the background animator begins
                // invalidating the drawable.
                dialog.show();
                bg.startBreathing();

                // 弹窗显示后，再启动动画
                playPopupAnimation(rootLayout);

            } catch (Throwable t) {
                // Any failure while building or showing the dialog leaves the field null, so a
                // later showLoading can try again.
                dialog = null;
            }
        });
    }

    /**
     * It is harmless to call this when no dialog exists. From another thread it is posted to the
     * main thread, after any showLoading posted before it.
     */
    public static void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(LoadingDialog::dismiss);
            return;
        }
        if (dialog == null) return;
        safeDismiss();
    }

    private static void safeDismiss() {
        // The field is cleared even if the dialog had already stopped showing.
        if (dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }

    /**
     * Returns the side of the square content: 35% of the shorter screen edge, capped at 260 dp and
     * never below 140 dp. For example, a 1080×2340 screen at density 3 gives 378 px from the
     * percentage. That is under the 780 px cap but below the 420 px floor, so 420 is returned.
     */
    private static int calculateSize(Context ctx) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        int minEdge = Math.min(dm.widthPixels, dm.heightPixels);
        float size = Math.max(dp(ctx, 140), Math.min(minEdge * 0.35f, dp(ctx, 260)));
        return Math.round(size);
    }

    /**
     * Rounds to whole pixels for layout sizes, unlike TechBackground's float helper, which is used
     * for drawing.
     */
    private static int dp(Context c, float dp) {
        return Math.round(dp * c.getResources().getDisplayMetrics().density);
    }

    /**
     * 弹窗弹出动画（轻微回弹）
     */
    private static void playPopupAnimation(View view) {
        // The view starts at 85% scale, grows to 105% over 200 ms, then settles at 100% over 150
        // ms. Each animator takes the view's current scale as its start value.
        view.setScaleX(0.85f);
        view.setScaleY(0.85f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 1.05f),
                ObjectAnimator.ofFloat(view, "scaleY", 1.05f)
        );
        set.setDuration(200);
        AnimatorSet set2 = new AnimatorSet();
        set2.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 1.0f),
                ObjectAnimator.ofFloat(view, "scaleY", 1.0f)
        );
        set2.setDuration(150);
        AnimatorSet seq = new AnimatorSet();
        seq.playSequentially(set, set2);
        seq.start();
    }

    /**
     * 呼吸霓虹背景 + 随机小灯
     */
    private static class TechBackground extends ColorDrawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float phase = 0f;
        private final Random rand = new Random();
        private final Context context;
        /**
         * Null until startBreathing runs; the dialog's dismiss listener cancels it.
         */
        private ValueAnimator animator;

        TechBackground(Context context) {
            this.context = context;
        }

        void startBreathing() {
            // One full sine period every 4 seconds, repeated until the dialog is dismissed. Each
            // frame redraws the background.
            animator = ValueAnimator.ofFloat(0, (float) Math.PI * 2);
            animator.setDuration(4000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(anim -> {
                phase = (float) anim.getAnimatedValue();
                invalidateSelf();
            });
            animator.start();
        }

        @Override
        public void draw(Canvas canvas) {
            int w = canvas.getWidth();
            int h = canvas.getHeight();
            float r = dp(context, 18);
            // Maps the phase into the range 0 to 1: a phase of 0 gives t = 0.5, π/2 gives 1, and
            // 3π/2 gives 0.
            float t = (float) (0.5 + 0.5 * Math.sin(phase));

            // 暗金色渐变
            int c1 = blend(Color.rgb(25, 20, 10), Color.rgb(45, 35, 15), t);
            // c2 blends with 1 - t, so the bottom colour darkens as the top colour brightens, and
            // the contrast of the gradient pulses with each breath.
            int c2 = blend(Color.rgb(0, 0, 0), Color.rgb(15, 10, 0), 1 - t);

            paint.setShader(new LinearGradient(0, 0, 0, h, c1, c2, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(0, 0, w, h, r, r, paint);

            // 电子感高亮边框
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(dp(context, 1.3f));
            // Border alpha follows t, from 90 at t = 0 up to 170 at t = 1.
            int neon = Color.argb((int) (90 + 80 * t), 255, 215, 100);
            border.setColor(neon);
            canvas.drawRoundRect(0, 0, w, h, r, r, border);

            // 极小随机科技点
            Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Positions and colours are drawn fresh from rand on every frame, so the 18 dots jump
            // and flicker at the animator's frame rate. Their alpha ranges from 60 to 119 and
            // their green channel from 210 to 239.
            for (int i = 0; i < 18; i++) {
                int g = 210 + rand.nextInt(30);
                dotPaint.setColor(Color.argb(60 + rand.nextInt(60), 255, g, 80));
                float cx = rand.nextFloat() * w;
                float cy = rand.nextFloat() * h;
                canvas.drawCircle(cx, cy, dp(context, 1), dotPaint);
            }
        }

        /**
         * Interpolates each channel linearly and truncates the result, so t = 0 returns a and t =
         * 1 returns b. For example, red values 25 and 45 at t = 0.5 give 35. The result is always
         * opaque, because Color.rgb sets full alpha.
         */
        private int blend(int a, int b, float t) {
            float ar = Color.red(a), ag = Color.green(a), ab = Color.blue(a);
            float br = Color.red(b), bg = Color.green(b), bb = Color.blue(b);
            return Color.rgb(
                    (int) (ar * (1 - t) + br * t),
                    (int) (ag * (1 - t) + bg * t),
                    (int) (ab * (1 - t) + bb * t));
        }

        private float dp(Context c, float dp) {
            return dp * c.getResources().getDisplayMetrics().density;
        }
    }
}

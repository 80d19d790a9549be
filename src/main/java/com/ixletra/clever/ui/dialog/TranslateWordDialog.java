/*
 * Shows a bottom popup that lists translation languages with the current one marked, dims the host
 * activity while the popup is open, and reports a tapped row to a callback. The popup, its
 * slide-in animation and the list are built on the first showDialog call and reused on later
 * calls. Each call dims the window, registers lightOn as the dismiss listener and shows the popup
 * at the bottom of the view found by parentId. The list reads currentPosition to place the mark,
 * and a tap updates it, calls the listener and dismisses the popup.
 */
package com.ixletra.clever.ui.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.luck.picture.lib.utils.DensityUtil;
import com.ixletra.clever.R;
import com.ixletra.clever.network.entity.TranslateLanguageBean;

import java.util.List;

/**
 * 类功能：弹出框
 */
public class TranslateWordDialog
{
    /**
     * Stays null until the first showDialog call; that null check is what makes the popup,
     * popupView and animation get built only once.
     */
    private PopupWindow popupWindow;
    /**
     * Replaced on every showDialog call, so the adapter's click handler reports to the listener
     * passed most recently.
     */
    private ChooseTranslate listener;
    private View popupView;
    private TranslateAnimation animation;

    private final Activity currentActivity;
    private final List<TranslateLanguageBean> beans;
    private final int parentId;
    /**
     * Index into beans of the marked row; it changes on taps and keeps its value between shows of
     * the same instance.
     */
    private int currentPosition;


    public TranslateWordDialog(Activity currentActivity, int parentId, List<TranslateLanguageBean> beans, int currentPosition) {
        this.currentActivity = currentActivity;
        this.parentId = parentId;
        this.beans = beans;
        this.currentPosition = currentPosition;
    }

    public void showDialog(ChooseTranslate listener) {
        this.listener = listener;

        // The window is dimmed before the popup appears; the dismiss listener set below brings the
        // brightness back.
        lightOff();

        if (popupWindow == null) {
            popupView = View.inflate(currentActivity, R.layout.popup_choose_language, null);
            // The popup is full width and two thirds of the screen height, e.g. 1600 px on a 2400
            // px screen.
            int popupHeight = DensityUtil.getScreenHeight(currentActivity) * 2 / 3;
            //初始化popup窗口  pop的width和height
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, popupHeight);
            // Together with the focusable and outside-touchable settings, this lets a touch
            // outside the popup dismiss it, which also runs lightOn.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);

            //动画效果
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_PARENT, 1f,
                    Animation.RELATIVE_TO_PARENT, 0f
            );
            // The translation above starts one full parent height down and ends at 0, so the list
            // slides up from the bottom over 200 ms, starting slowly.
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setDuration(200);

            // The adapter is bound only once, to the same beans list passed to the constructor.
            initAdapter(popupView.findViewById(R.id.recycler_language));
        }

        //窗口消失时恢复背景亮度
        popupWindow.setOnDismissListener(this::lightOn);

        //设置窗口显示位置
        popupWindow.showAtLocation((View) currentActivity.findViewById(parentId), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The animation restarts on every show, after the popup has been placed.
        popupView.startAnimation(animation);
    }

    /**
     * Binds beans to a vertical list; each row hides its check mark unless its position equals
     * currentPosition.
     */
    private void initAdapter(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(currentActivity));
        BaseQuickAdapter<TranslateLanguageBean, BaseViewHolder> translateAdapter = new BaseQuickAdapter<TranslateLanguageBean, BaseViewHolder>(R.layout.item_translate_language, beans) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, TranslateLanguageBean item) {
                holder.setText(R.id.item_language, item.name);
                holder.setGone(R.id.item_choice, currentPosition != getItemPosition(item));
            }
        };
        recyclerView.setAdapter(translateAdapter);
        translateAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The tapped row becomes the marked one at once. The popup closes only when a
            // listener is set.
            this.currentPosition = position;
            // All rows are rebound so that the mark moves away from the previously chosen row.
            adapter.notifyDataSetChanged();
            if (listener != null) {
                // The listener gets the index before the popup closes; the dismiss then runs
                // lightOn.
                listener.choice(position);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 此方法用于改变背景的透明度，从而达到“变暗”的效果
     */
    protected void lightOff()
    {
        // Lowers the whole activity window to 30% alpha, not only the area behind the popup.
        WindowManager.LayoutParams lp = currentActivity.getWindow().getAttributes();
        lp.alpha = 0.3f;
        currentActivity.getWindow().setAttributes(lp);
    }

    /**
     * Puts the window alpha back to fully opaque; it runs whenever the popup is dismissed.
     */
    protected void lightOn()
    {
        WindowManager.LayoutParams lp = currentActivity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        currentActivity.getWindow().setAttributes(lp);
    }


    /**
     * position is an index into the beans list that was given to the dialog.
     */
    public interface ChooseTranslate
    {
        void choice(int position);
    }
}

/*
 * Displays recognized text passed under WORD_CONTENT and titles the screen with the binder's
 * prefix. It offers two actions: copying the text to the system clipboard as plain text, or
 * sharing. Sharing renders the scrolling content into one tall bitmap, saves it as a temporary
 * file and hands it to SaveShareActivity as the binder's only path.
 */
package com.ixletra.clever.ui.activity.edit;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.model.common.base.activity.BaseActivity;
import com.ixletra.clever.databinding.ActivityGetWordBinding;
import com.ixletra.clever.utils.BigBinder;
import com.ixletra.clever.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class GetWordActivity extends BaseActivity<ActivityGetWordBinding> {

    /**
     * The extra key callers use to pass the text in. The string read under it is both displayed
     * and copied.
     */
    public static String WORD_CONTENT = "wordContent";
    private BigBinder bigBinder;
    private String wordResult;

    @Override
    protected void getBundleExtras(Bundle extras) {
        bigBinder = extras.getParcelable("bigBinder");
        wordResult = extras.getString(WORD_CONTENT);
    }

    @Override
    protected void initViewsAndEvents() {
        binding.tvContent.setText(wordResult);
        setCustomTitle(bigBinder.getPrefix());
    }

    @Override
    protected void addListener() {
        binding.tvCopy.setOnClickListener(this);
        binding.tvShare.setOnClickListener(this);
    }

    @Override
    protected void onWidgetClick(View view) {
        if (view == binding.tvShare) {
            //分享传入一张长图图片
            Bitmap bitmap = Bitmap.createBitmap(binding.nestedScrollView.getChildAt(0).getWidth(),
                    binding.nestedScrollView.getChildAt(0).getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            binding.nestedScrollView.draw(canvas);
            String path = BitmapUtils.saveTempBitmap(bitmap);

            List<String> list = new ArrayList<>();
            list.add(path);
            // The new list replaces any earlier paths, so the save screen receives exactly this
            // one long image.
            bigBinder.setPathList(list);
            Bundle bundle = new Bundle();
            bundle.putParcelable("bigBinder", bigBinder);
            go(SaveShareActivity.class, bundle);
        }
        if (view == binding.tvCopy) {
            //获取剪贴板管理器
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            //创建普通字符串型ClipData
            ClipData mClipData = ClipData.newPlainText(null, wordResult);
            //将ClipData内容放到系统剪贴板里
            clipboardManager.setPrimaryClip(mClipData);
            showToast("已复制");
        }
    }
}

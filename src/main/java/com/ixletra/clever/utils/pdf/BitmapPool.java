package com.ixletra.clever.utils.pdf;

import android.graphics.Bitmap;

/**
 * Bitmap池接口
 */
public interface BitmapPool {
    /**
     * 获取指定大小的Bitmap
     *
     * @param width  Bitmap 宽度
     * @param height Bitmap 高度
     * @param config Bitmap 的配置
     * @return 可用的 Bitmap 或者新创建的 Bitmap
     */
    Bitmap get(int width, int height, Bitmap.Config config);

    /**
     * 释放Bitmap到池中
     *
     * @param bitmap 要释放的 Bitmap
     */
    void put(Bitmap bitmap);

    /**
     * 清空Bitmap池
     */
    void clear();
}

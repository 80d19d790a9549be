/*
 * Keeps up to a fixed number of released bitmaps in a thread-safe pool and hands one back out when
 * its width, height and config match the request; otherwise it creates a new bitmap.
 */
package com.ixletra.clever.utils.pdf;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.core.util.Pools;

public class CustomBitmapPool implements BitmapPool {
    private final Pools.SynchronizedPool<Bitmap> bitmapPool;

    public CustomBitmapPool(int maxSize) {
        this.bitmapPool = new Pools.SynchronizedPool<>(maxSize);
    }

    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        Bitmap bitmap = bitmapPool.acquire();
        // Only one pooled bitmap is taken per call. If it does not match, it is dropped rather
        // than put back, and a fresh bitmap is allocated.
        if (bitmap == null || !checkBitmapConfig(bitmap, width, height, config)) {
            bitmap = Bitmap.createBitmap(width, height, config);
        }
        // Reused and new bitmaps alike are filled white, so each render starts on a blank page
        // instead of the previous contents.
        bitmap.eraseColor(Color.WHITE);
        return bitmap;
    }

    @Override
    public void put(Bitmap bitmap) {
        if (bitmap != null) {
            bitmapPool.release(bitmap);
        }
    }

    @Override
    public void clear() {
        // 清空 bitmapPool，这里通过取出所有池中的 Bitmap
        while (bitmapPool.acquire() != null) {
            // Do nothing, just drain the pool
        }
    }

    private boolean checkBitmapConfig(Bitmap bitmap, int width, int height, Bitmap.Config config) {
        return bitmap.getWidth() == width && bitmap.getHeight() == height && bitmap.getConfig() == config;
    }
}

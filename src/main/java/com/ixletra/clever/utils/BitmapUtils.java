package com.ixletra.clever.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.model.common.base.basic.CommonApplication;
import com.model.common.utils.FileUtils;

import io.reactivex.Observable;

import java.io.FileOutputStream;
import java.util.List;

/**
 * Bitmap and file helpers for the edit screens. Temp files go to the app's cache folder.
 */
public class BitmapUtils {

    /**
     * Decodes the file at full size; null when it is not a readable image.
     */
    public static Bitmap filePath2Bitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 将文件转成base64 字符串
     */
    public static Observable<String> fileToBase64(String path) {
        return FileEditUtils.fileToBase64(path);
    }

    /**
     * Writes the decoded bytes to destPath and emits that path.
     */
    public static Observable<String> base64ToFile(String base64, String destPath) {
        return Observable.create(e -> {
            try (FileOutputStream fos = new FileOutputStream(destPath)) {
                fos.write(Base64.decode(base64, Base64.DEFAULT));
            }
            e.onNext(destPath);
            e.onComplete();
        });
    }

    /**
     * A new file path in the cache folder; the file itself is not created.
     */
    public static String generateTempCacheFilePath() {
        return FileUtils.createFileName(FileUtils.getCacheFile(CommonApplication.context).getAbsolutePath(), "temp", "png").getAbsolutePath();
    }

    /**
     * Saves the bitmap as PNG under a new cache path and returns that path, or null if saving
     * failed.
     */
    public static String saveTempBitmap(Bitmap bitmap) {
        String path = generateTempCacheFilePath();
        return FileUtils.save(bitmap, path, Bitmap.CompressFormat.PNG) ? path : null;
    }

    /**
     * Decodes every path in order. A file that cannot be decoded ends the stream with an error.
     */
    public static Observable<List<Bitmap>> files2Bitmaps(List<String> paths) {
        return Observable.fromIterable(paths).map(BitmapUtils::filePath2Bitmap).toList().toObservable();
    }
}

package com.model.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import com.model.common.base.basic.CommonApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件工具类：工作目录、文件命名、保存、类型判断。
 */
public class FileUtils {

    /**
     * The app's private working folder (cache/scan) for photos, compressed copies, rendered pages
     * and produced PDFs. Created when missing. TakePicActivity empties it when a new scan is shot
     * (not when a page is added or retaken), so nothing the user keeps belongs here.
     */
    public static File getCacheFile(Context context) {
        File dir = new File(context.getCacheDir(), "scan");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Deletes everything inside the folder (sub-folders too) and keeps the folder itself.
     */
    public static void deleteAllInDir(String dirPath) {
        File[] children = new File(dirPath).listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) {
                deleteAllInDir(child.getAbsolutePath());
            }
            child.delete();
        }
    }

    /**
     * A new, not yet existing file in dir named prefix_yyyyMMdd_HHmmss_SSS.extension; a counter is
     * added should that name be taken. The file itself is not created.
     */
    public static File createFileName(String dir, String namePrefix, String extension) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String base = namePrefix + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        File file = new File(folder, base + "." + extension);
        for (int i = 1; file.exists(); i++) {
            file = new File(folder, base + "_" + i + "." + extension);
        }
        return file;
    }

    /**
     * Writes the bitmap at full quality; false when it could not be written.
     */
    public static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 文件大小格式化, e.g. 532 → "532B", 2048 → "2.00KB", 3145728 → "3.00MB".
     */
    public static String FormatFileSize(long bytes) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            return df.format(bytes / 1024.0) + "KB";
        } else if (bytes < 1024 * 1024 * 1024) {
            return df.format(bytes / (1024.0 * 1024)) + "MB";
        }
        return df.format(bytes / (1024.0 * 1024 * 1024)) + "GB";
    }

    public static boolean isPdfFile(String path) {
        return hasExtension(path, "pdf");
    }

    public static boolean isWordFile(String path) {
        return hasExtension(path, "doc", "docx");
    }

    public static boolean isExcelFile(String path) {
        return hasExtension(path, "xls", "xlsx");
    }

    public static boolean isImageFile(String path) {
        return hasExtension(path, "jpg", "jpeg", "png", "webp", "bmp", "gif");
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /**
     * Tells the media store that the file changed (or is gone), so galleries and file pickers see
     * it.
     */
    public static void notifySystemToScan(String path) {
        MediaScannerConnection.scanFile(CommonApplication.context, new String[]{path}, null, null);
    }

    private static boolean hasExtension(String path, String... extensions) {
        if (path == null) return false;
        int dot = path.lastIndexOf('.');
        if (dot < 0) return false;
        String ext = path.substring(dot + 1).toLowerCase(Locale.ROOT);
        for (String e : extensions) {
            if (e.equals(ext)) return true;
        }
        return false;
    }
}

/*
 * Opens a PDF with the platform PdfRenderer and renders its pages into ARGB_8888 bitmaps taken
 * from a CustomBitmapPool of up to 50 entries. The constructor opens the file right away, so pages
 * can be rendered at once. Callers return bitmaps with put and call close when finished, which
 * closes the renderer and drains the pool.
 */
package com.ixletra.clever.utils.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.net.URI;

public class PdfRendererManager {

    protected String pdfPath;
    protected Context context;
    private PdfRenderer renderer;
    CustomBitmapPool bitmapPool;

    public PdfRendererManager(Context context, String pdfPath) {
        bitmapPool = new CustomBitmapPool(50);
        this.context = context;
        this.pdfPath = pdfPath;
        init();
    }

    private void init() {
        try {
            // An IOException while opening is rethrown unchecked, so the constructor fails with a
            // RuntimeException.
            renderer = new PdfRenderer(getSeekableFileDescriptor(pdfPath));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * An existing file is opened directly. A relative path is treated as a name inside the app
     * cache directory, and any other absolute path goes through the content resolver as a file
     * URI.
     */
    private ParcelFileDescriptor getSeekableFileDescriptor(String path) throws IOException {
        ParcelFileDescriptor descriptor;
        File f = new File(path);
        if (f.exists()) {
            descriptor = ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
        } else {
            if (isAnAsset(path)) {
                File cacheFile = new File(context.getCacheDir(), path);
                descriptor = ParcelFileDescriptor.open(cacheFile, ParcelFileDescriptor.MODE_READ_ONLY);
            } else {
                URI uri = URI.create(String.format("file://%s", path));
                descriptor = context.getContentResolver().openFileDescriptor(Uri.parse(uri.toString()), "r");
            }
        }
        return descriptor;
    }

    private boolean isAnAsset(String path) {
        return !path.startsWith("/");
    }

    private PdfRenderer.Page getPDFPage(PdfRenderer renderer, int pageNo) {
        return renderer.openPage(pageNo);
    }

    public Bitmap getBitmap(int pageNo, int width, int height) {
        PdfRenderer.Page page = getPDFPage(renderer, pageNo);
        Bitmap bitmap = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        // PdfRenderer allows only one open page at a time, so the page is closed before the bitmap
        // is returned.
        page.close();
        return bitmap;
    }

    public Bitmap getBitmap(int pageNo, int scale) {
        PdfRenderer.Page page = getPDFPage(renderer, pageNo);
        // The bitmap size is the page size in points times the scale, for example 612x792 at scale
        // 2 gives 1224x1584 pixels.
        Bitmap bitmap = bitmapPool.get(page.getWidth() * scale, page.getHeight() * scale, Bitmap.Config.ARGB_8888);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        page.close();
        return bitmap;
    }

    public int getPageCount() {
        return renderer != null ? renderer.getPageCount() : 0;
    }

    public void close() {
        if (renderer != null) {
            renderer.close();
        }
        bitmapPool.clear();
    }

    public void put(Bitmap bitmap) {
        if (bitmap != null) {
            bitmapPool.put(bitmap);
        }
    }
}

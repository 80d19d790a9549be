/*
 * Converts bitmaps to a PDF and PDF pages to JPEG files, doing the work on the RxJava io scheduler
 * and reporting results on the Android main thread through listener interfaces. saveBitmapForPdf
 * draws each bitmap as one page of a new PdfDocument and delivers the file path. pdfToBitmapList
 * renders every page through PdfRendererManager, writes each one as a JPEG in the cache directory
 * and delivers PDFEditBean entries. Both pass the Disposable to onStart so callers can cancel, and
 * both check for disposal between pages.
 */
package com.ixletra.clever.utils.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.print.PrintAttributes;

import com.model.common.utils.FileUtils;
import com.ixletra.clever.network.entity.PDFEditBean;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PDFUtils {


    /**
     * 将图片集合转换为pdf
     *
     * @param bitmaps  图片集合
     * @param cacheDir 缓存目录
     * @param pdfName  pdf名称
     */
    public static void saveBitmapForPdf(List<Bitmap> bitmaps, String cacheDir, String pdfName, BitmapToPdfListener listener) {
        // Runs on the io thread. Any exception not caught here, such as bitmaps.get(0) throwing on
        // an empty list, is routed by Observable.create to onError and so to listener.onFail.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            File pdfDir = new File(cacheDir);
            if (!pdfDir.exists()) {
                pdfDir.mkdirs();
            }
            File pdfFile = FileUtils.createFileName(cacheDir, pdfName, "pdf");
            PdfDocument document = new PdfDocument();
            try (FileOutputStream fos = new FileOutputStream(pdfFile)) {
                // 页面宽度按 A4 宽度计算（单位：点），高度按第一张图片的比例计算
                PrintAttributes.MediaSize mediaSize = PrintAttributes.MediaSize.ISO_A4;
                // Mils are thousandths of an inch and a PDF point is 1/72 inch, so a width of 8270
                // mils gives 8270*72/1000 = 595 points with integer division.
                int pageWidth = mediaSize.getWidthMils() * 72 / 1000;
                // Every page takes its size from the first bitmap. A 1190x1684 first image gives
                // scale 0.5 and a 595x842 page, and later bitmaps are drawn with the same matrix
                // whatever their own size.
                float scale = (float) pageWidth / bitmaps.get(0).getWidth();
                int pageHeight = (int) (bitmaps.get(0).getHeight() * scale);
                // 使用缩放比例调整图片大小
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);  // 按比例调整图片大小
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                if (emitter.isDisposed()) {
                    return;
                }
                // Page numbers are the zero-based list index. If the subscription is disposed
                // between pages, the method returns early and the finally block closes the
                // document without writing it.
                for (int i = 0; i < bitmaps.size(); i++) { // 将每页的bitmap绘制到页面中
                    if (emitter.isDisposed()) {
                        return;
                    }
                    PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, i).create();
                    PdfDocument.Page page = document.startPage(pageInfo);
                    Canvas canvas = page.getCanvas();
                    canvas.drawBitmap(bitmaps.get(i), matrix, paint);
                    document.finishPage(page);
                }

                // The bitmaps are recycled only after the document has been written, so callers
                // must not draw with them once this succeeds. On an IOException they are left
                // intact.
                document.writeTo(fos);
                //释放资源
                for (Bitmap bitmap : bitmaps) {
                    bitmap.recycle();
                }
                // 生成 PDF 文件
                emitter.onNext(pdfFile.getAbsolutePath());
                emitter.onComplete();
            } catch (IOException e) {
                emitter.onError(e);
            } finally {
                //结束pdf文档
                document.close();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (listener != null) {
                            listener.onStart(d);
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        if (listener != null) {
                            listener.onSuccess(s);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onFail(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public interface BitmapToPdfListener {
        void onStart(Disposable d);

        void onSuccess(String pdfPath);

        void onFail(Throwable throwable);
    }


    /**
     * 获取pdf页数
     *
     * @param pdfFilePath pdf路径
     * @return 页数
     */
    public static int getPageCount(String pdfFilePath) {
        File file = new File(pdfFilePath);
        int pageCount = 0;
        // The descriptor is closed by try-with-resources. Any IOException, including a missing or
        // unreadable file, leaves the count at 0, so 0 does not tell an empty document from a
        // failure.
        try (ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)) {
            PdfRenderer pdfRenderer = new PdfRenderer(parcelFileDescriptor);
            pageCount = pdfRenderer.getPageCount();
            pdfRenderer.close();
        } catch (IOException e) {
        }
        return pageCount;
    }


    /**
     * 将pdf文件转换为图片list
     *
     * @param context     上下文
     * @param pdfFile     pdf文件
     */
    public static void pdfToBitmapList(Context context, File pdfFile, PdfToBitmapListener listener) {
        Observable.create((ObservableOnSubscribe<List<PDFEditBean>>) emitter -> {
            List<PDFEditBean> bitmapList = new ArrayList<>();
            // The manager is built outside the try. If opening fails, the exception reaches onFail
            // through the Observable. Once it is built, the finally block closes it, including on
            // an early return after disposal.
            PdfRendererManager pdfRendererManager = new PdfRendererManager(context, pdfFile.getAbsolutePath());
            int pageCount = pdfRendererManager.getPageCount();
            int screenDpi = context.getResources().getDisplayMetrics().densityDpi;
            // Integer division of screen density by 72. At 420 dpi the scale is 5, so a
            // 595-point-wide page becomes a 2975-pixel-wide bitmap.
            int scale = screenDpi / 72;
            String cacheDir = FileUtils.getCacheFile(context).getAbsolutePath();
            try {
                for (int i = 0; i < pageCount; i++) {
                    if (emitter.isDisposed()) {
                        return;
                    }
                    PDFEditBean pdfEditBean = new PDFEditBean();
                    Bitmap bitmap = pdfRendererManager.getBitmap(i, scale);
                    pdfEditBean.setCurrentPage(i + 1);
                    // The timestamp plus the one-based page number keeps names distinct between
                    // runs. Files already written stay in the cache directory after a cancellation
                    // or failure.
                    String fileName = "temp_page_" + System.currentTimeMillis() + "_" + (i + 1) + ".jpg";
                    File file = new File(cacheDir, fileName);
                    // 将 Bitmap 保存到指定目录
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        pdfEditBean.setBitmapPath(file.getAbsolutePath());
                        pdfEditBean.setFileSize(file.length());
                        // Only the first page starts out selected.
                        if (i == 0) {
                            pdfEditBean.setSelect(true);
                        }
                        bitmapList.add(pdfEditBean);
                    }
                    // Returning the bitmap lets the next page of the same pixel size reuse it
                    // instead of allocating again, so it must not be used after this call.
                    pdfRendererManager.put(bitmap);
                    // Unlike the other callbacks, this one runs on the io thread, so a listener
                    // that updates views must switch threads itself.
                    if (listener != null) {
                        listener.onProgressUpdate(i + 1, pageCount);
                    }
                }
                emitter.onNext(bitmapList);
                emitter.onComplete();
            } catch (IOException e) {
                emitter.onError(e);
            } finally {
                pdfRendererManager.close();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<PDFEditBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (listener != null) {
                            listener.onStart(d);
                        }
                    }

                    @Override
                    public void onNext(List<PDFEditBean> pdfEditBeans) {
                        if (listener != null) {
                            listener.onSuccess(pdfEditBeans);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onFail(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public interface PdfToBitmapListener {
        void onStart(Disposable d);

        void onSuccess(List<PDFEditBean> pdfEditBeans);

        void onFail(Throwable throwable);

        /**
         * Receives the number of pages finished so far and the total page count.
         */
        void onProgressUpdate(int progress, int pageCount);
    }

}

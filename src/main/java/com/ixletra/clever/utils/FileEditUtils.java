/*
 * Static helpers that run image work as RxJava Observables: remote text recognition, handwriting
 * removal, enhancement, plant scanning and photo translation; local pixel filters for grayscale,
 * sketch, sharpen and brightness; and export to PDF, PNG files, one stitched long image or a
 * compressed copy. Most public methods build a cold Observable with Observable.create, so nothing
 * runs until subscription. Callers compose applySchedulers to run that work on the io scheduler
 * and receive results on the main thread. Each remote method checks the token first, then turns a
 * Retrofit callback into exactly one onNext plus onComplete, or one onError. The only shared state
 * is the constant ROOT_FILE_NAME.
 */
package com.ixletra.clever.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.print.PrintAttributes;
import android.util.Base64;

import androidx.core.content.FileProvider;

import com.model.common.utils.FileUtils;
import com.model.common.utils.common.StringUtils;
import com.model.network.call.internal.NetWorkCallback;
import com.model.network.http.RetrofitHelper;
import com.ixletra.clever.network.entity.BaiDuBean;
import com.ixletra.clever.network.entity.EnhanceBody;
import com.ixletra.clever.network.entity.ScanFlowerBean;
import com.ixletra.clever.network.url.BaiDuApiService;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class FileEditUtils {
    /**
     * 线程调度工具配置
     *
     * @param <T>
     * @return
     */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        // subscribeOn(io) moves the create lambdas (pixel loops, file reads, the enqueue call) off
        // the main thread, and observeOn(main) delivers onNext and onError on the UI thread,
        // including emissions made later from network callbacks.
        return upstream -> upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Folder name passed to Environment.getExternalStoragePublicDirectory in getRootSaveFile, so
     * the folder sits directly under shared external storage.
     */
    public static final String ROOT_FILE_NAME = "pocketScan";

    public static File getRootSaveFile() {
        File rootFile = new File(Environment.getExternalStoragePublicDirectory(FileEditUtils.ROOT_FILE_NAME).getAbsolutePath());
        // mkdirs also creates missing parents; its boolean result is not checked, so the same path
        // is returned whether or not creation succeeded.
        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }
        return rootFile;
    }

    /**
     * 去手写笔记
     *
     * @param context
     * @param token
     * @param workImage
     * @return
     */
    public static Observable<String> removeHandwriting(Context context, String token, String workImage) {
        // Emits one string, the image_processed field from the reply; workImage is sent exactly as
        // given.
        return Observable.create(e -> {
            // An empty token fails at once with a fixed message and no request is made.
            if (StringUtils.isEmpty(token)) {
                e.onError(new Throwable("获取资源文件失败"));
                return;
            }
            // enqueue is asynchronous: the lambda returns right away, and the emitter is
            // terminated later from one of the two callbacks below.
            RetrofitHelper.create(BaiDuApiService.class).removeHandwriting(token, workImage).enqueue(new NetWorkCallback<BaiDuBean>() {
                @Override
                protected void onSuccess(Call<BaiDuBean> call, BaiDuBean response) {
                    if (response.image_processed == null) {
                        e.onError(new Throwable("图片格式不符合~"));
                    } else {
                        // onNext followed by onComplete gives subscribers a single value, the same
                        // contract as every other remote method here.
                        e.onNext(response.image_processed);
                        e.onComplete();
                    }
                }

                @Override
                protected void onError(int errorCode, String msg) {
                    // Only the message survives; errorCode is dropped, so subscribers cannot tell
                    // failure kinds apart.
                    e.onError(new Throwable(msg));
                }
            });
        });
    }

    /**
     * 图片质量增强
     *
     * @param context
     * @param token
     * @return
     */
    public static Observable<String> enhancePic(Context context, String token, String workImage) {
        // Same flow as removeHandwriting, but the image is wrapped in an EnhanceBody rather than
        // passed as a bare string.
        return Observable.create(e -> {
            if (StringUtils.isEmpty(token)) {
                e.onError(new Throwable("获取资源文件失败"));
                return;
            }
            EnhanceBody enhanceBody = new EnhanceBody();
            // The request always carries enhance_type 2 with the image string unchanged; callers
            // cannot choose another type.
            enhanceBody.enhance_type = 2;
            enhanceBody.image = workImage;
            RetrofitHelper.create(BaiDuApiService.class).enhancePicture(token, enhanceBody).enqueue(new NetWorkCallback<BaiDuBean>() {
                @Override
                protected void onSuccess(Call<BaiDuBean> call, BaiDuBean response) {
                    // A null reply and a reply without image_processed both end in the same error.
                    if (response == null || response.image_processed == null) {
                        e.onError(new Throwable("图片格式不符合~"));
                    } else {
                        e.onNext(response.image_processed);
                        e.onComplete();
                    }
                }

                @Override
                protected void onError(int errorCode, String msg) {
                    e.onError(new Throwable(msg));
                }
            });
        });
    }

    /**
     * 手写笔记文字识别
     *
     * @param context
     * @param token
     * @param workImage
     * @return
     */
    public static Observable<List<BaiDuBean.WordsResultDTO>> getHandwritingWord(Context context, String token, String workImage) {
        return Observable.create(e -> {
            if (StringUtils.isEmpty(token)) {
                e.onError(new Throwable("获取资源文件失败"));
                return;
            }
            RetrofitHelper.create(BaiDuApiService.class).getHandwritingWord(token, workImage).enqueue(new NetWorkCallback<BaiDuBean>() {
                @Override
                protected void onSuccess(Call<BaiDuBean> call, BaiDuBean response) {
                    // words_result is used as delivered; an empty list becomes an error, so
                    // subscribers only ever receive a non-empty list.
                    List<BaiDuBean.WordsResultDTO> wordsResult = response.words_result;
                    if (!wordsResult.isEmpty()) {
                        e.onNext(wordsResult);
                        e.onComplete();
                    } else {
                        e.onError(new Throwable("识别结果为空"));
                    }
                }

                @Override
                protected void onError(int errorCode, String msg) {
                    e.onError(new Throwable(msg));
                }
            });
        });
    }

    /**
     * 植物扫描
     *
     * @param token
     * @param workImage
     * @return
     */
    public static Observable<List<ScanFlowerBean>> scanFlower(String token, String workImage) {
        // Unlike the other remote methods it takes no Context, and the reply is a bare list rather
        // than a BaiDuBean.
        return Observable.create(e -> {
            if (StringUtils.isEmpty(token)) {
                e.onError(new Throwable("图片不符合要求,请重新拍摄"));
                return;
            }
            // The third argument is always 1 for every scan.
            RetrofitHelper.create(BaiDuApiService.class).scanFlower(token, workImage, 1).enqueue(new NetWorkCallback<List<ScanFlowerBean>>() {
                @Override
                protected void onSuccess(Call<List<ScanFlowerBean>> call, List<ScanFlowerBean> response) {
                    // An empty result list is reported as an error, so onNext only sees at least
                    // one entry.
                    if (!response.isEmpty()) {
                        e.onNext(response);
                        e.onComplete();
                    } else {
                        e.onError(new Throwable("识别内容为空,请重新拍摄~"));
                    }

                }

                @Override
                protected void onError(int errorCode, String msg) {
                    e.onError(new Throwable(msg));
                }
            });
        });
    }

    /**
     * 拍照翻译
     *
     * @param context
     * @param token
     * @param filePath
     * @return
     */
    public static Observable<StringBuilder> getTranslateWord(Context context, String token, String to, String filePath) {
        // Uploads the image file itself as multipart form data instead of a string, and emits all
        // translated segments joined into one StringBuilder.
        return Observable.create(e -> {
            if (StringUtils.isEmpty(token)) {
                e.onError(new Throwable("图片不符合要求,请重新拍摄"));
                return;
            }
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            File file = new File(filePath);
            // The file part reads from filePath when OkHttp writes the request, not here.
            RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // Fixed form fields: from is always "auto", v is "3" and paste is "2"; only the target
            // language to comes from the caller.
            builder.addFormDataPart("from", "auto");
            builder.addFormDataPart("to", to);
            builder.addFormDataPart("v", "3");
            builder.addFormDataPart("paste", "2");
            builder.addFormDataPart("image", file.getName(), fileBody);
            // The full body is built only to take its parts, because the service method accepts a
            // list of parts and Retrofit assembles its own multipart body from them.
            List<MultipartBody.Part> parts = builder.build().parts();
            RetrofitHelper.create(BaiDuApiService.class).picTranslate(token, parts).enqueue(new NetWorkCallback<BaiDuBean>() {
                @Override
                protected void onSuccess(Call<BaiDuBean> call, BaiDuBean response) {
                    // Null or empty content means nothing was recognised and ends in an error.
                    if (response.content != null && !response.content.isEmpty()) {
                        StringBuilder recognition = new StringBuilder();
                        for (BaiDuBean.TranslateDTO content : response.content) {
                            // Each segment's dst gets a trailing newline; segments "A" and "B"
                            // produce "A\nB\n".
                            recognition.append(content.dst).append("\n");
                        }
                        e.onNext(recognition);
                        e.onComplete();
                    } else {
                        e.onError(new Throwable("未识别到文字,请重新拍摄"));
                    }
                }

                @Override
                protected void onError(int errorCode, String msg) {
                    e.onError(new Throwable(msg));
                }
            });
        });
    }

    /**
     * 通用文字识别
     *
     * @param context
     * @param token
     * @param workImage
     * @return
     */
    public static Observable<List<BaiDuBean.WordsResultDTO>> getWord(Context context, String token, String workImage) {
        return Observable.create(e -> {
            if (StringUtils.isEmpty(token)) {
                e.onError(new Throwable("获取资源文件失败"));
                return;
            }
            RetrofitHelper.create(BaiDuApiService.class).getWord(token, workImage).enqueue(new NetWorkCallback<BaiDuBean>() {
                @Override
                protected void onSuccess(Call<BaiDuBean> call, BaiDuBean response) {
                    // A null reply or an empty words_result ends in the error; otherwise the list
                    // is emitted as delivered.
                    if (response == null || response.words_result.isEmpty()) {
                        e.onError(new Throwable("识别结果为空"));
                    } else {
                        e.onNext(response.words_result);
                        e.onComplete();
                    }
                }

                @Override
                protected void onError(int errorCode, String msg) {
                    e.onError(new Throwable(msg));
                }
            });
        });
    }

    /**
     * 黑白加深
     *
     * @param bitmap
     * @return
     */
    public static Observable<Bitmap> changeBlack(Bitmap bitmap) {
        // Grayscale conversion with luminance weights that sum to 1, written into a new RGB_565
        // bitmap; the source bitmap is only read.
        return Observable.create(e -> {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            Bitmap dst = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            int[] oldPx = new int[w * h];
            int[] dstPx = new int[w * h];
            bitmap.getPixels(oldPx, 0, w, 0, 0, w, h);
            int color;
            int r, g, b;
            int pixColor;
            for (int i = 0; i < oldPx.length; i++) {
                color = oldPx[i];
                r = (color >> 16) & 0xff;
                g = (color >> 8) & 0xff;
                b = color & 0xff;
                // Example: r=200, g=100, b=50 gives 59.8 + 58.7 + 5.7 = 124.2, truncated to 124.
                pixColor = (int) (0.299f * r + 0.587f * g + 0.114f * b);
                // The same gray value goes into red, green and blue; each is at most 255, so the
                // additions never carry into the next byte and behave like bitwise OR, and the top
                // byte stays 0.
                dstPx[i] = (pixColor << 16) + (pixColor << 8) + pixColor;
            }
            dst.setPixels(dstPx, 0, w, 0, 0, w, h);
            e.onNext(dst);
            e.onComplete();
        });
    }

    /**
     * 素描
     *
     * @param bitmap
     * @return
     */
    public static Observable<Bitmap> createLineBitmap(Bitmap bitmap) {
        // Pencil-sketch filter: gray, invert, blur the inverse, dodge-blend it over the gray, then
        // rebuild colour ints that keep each source pixel's alpha; every intermediate array holds
        // one 0–255 value per pixel rather than packed colours.
        return Observable.create(e -> {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] pix = new int[w * h];
            bitmap.getPixels(pix, 0, w, 0, 0, w, h);
            int[] gray = getGray(pix, w, h);
            int[] inverse = getInverse(gray);
            inverse = gaoSsBlur(inverse, w, h);
            inverse = deceaseColorCompound(inverse, gray, w, h);
            // create overwrites the inverse array in place and returns a new ARGB_8888 bitmap
            // built from it.
            e.onNext(create(pix, inverse, w, h));
            e.onComplete();
        });
    }

    /**
     * Turns single-channel values back into packed colours: the gray fills R, G and B, and the
     * mask keeps only the alpha byte of the original pixel (& binds tighter than |).
     */
    private static Bitmap create(int[] pix, int[] inverse, int w, int h) {
        for (int i = 0; i < pix.length; i++) {
            int grey = inverse[i];
            int bp = pix[i];
            int rgb = (grey << 16) | (grey << 8) | grey;
            bp = bp & 0xFF000000 | rgb;
            inverse[i] = bp;
        }
        return Bitmap.createBitmap(inverse, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * 3×3 blur with weights 1 2 1 / 2 4 2 / 1 2 1, which sum to 16, so output stays in the input
     * range; a uniform area of 100 gives 1600 / 16 = 100. Reads come only from pix and writes go
     * to a separate array, so neighbours are never already blurred.
     */
    private static int[] gaoSsBlur(int[] pix, int w, int h) {
        int[] data = new int[pix.length];
        for (int i = 0; i < w; i++) {
            for (int j = 0; j < h; j++) {
                int k = j * w + i;
                // Border pixels have no full neighbourhood and are set to 0 instead of being
                // sampled out of bounds.
                if (i == 0 || i == w - 1 || j == 0 || j == h - 1) data[k] = 0;
                else {
                    data[k] = (pix[k - w - 1]
                            + 2 * pix[k - w] +
                            pix[k - w + 1] +
                            2 * pix[k - 1] +
                            4 * pix[k] +
                            2 * pix[k + 1] +
                            pix[k + w - 1] +
                            2 * pix[k + w] +
                            pix[k + w + 1]) / 16;
                }
            }
        }
        return data;
    }

    /**
     * Colour-dodge blend: newPixel is the blurred inverse (blend layer) and pix the gray base,
     * both 0–255 here, so 256 - b is at least 1 and the division never divides by zero.
     */
    private static int[] deceaseColorCompound(int[] newPixel, int[] pix, int w, int h) {
        int b, a1;
        int k;
        int[] data = new int[newPixel.length];
        for (int i = 0; i < w; i++) {
            for (int j = 0; j < h; j++) {
                k = j * w + i;
                b = newPixel[k];
                a1 = pix[k];
                // Example: a1=100, b=155 gives 100 + 15500 / 101 = 100 + 153 = 253 in integer
                // arithmetic.
                a1 = a1 + ((a1 * b) / (256 - b));
                // Cubic tone curve a1 × (a1² / 255²), capped at 255; continuing the example, 253 ×
                // 0.9844 ≈ 249.05, stored as 249.
                data[k] = Math.min((int) (a1 * ((a1 * a1) * 1F / 255 / 255)), 255);
            }
        }
        return data;
    }

    /**
     * Inverts single-channel values: 30 becomes 225, 0 becomes 255.
     */
    private static int[] getInverse(int[] pic) {
        int[] inverse = new int[pic.length];
        for (int i = 0; i < pic.length; i++)
            inverse[i] = 255 - pic[i];
        return inverse;
    }


    private static int[] getGray(int[] pic, int w, int h) {
        int[] newPixels = new int[w * h];
        for (int i = 0; i < w - 1; i++) {
            for (int j = 0; j < h - 1; j++) {
                // Integer weights 3, 6 and 1 out of 10 approximate luminance; r=200, g=100, b=50
                // gives (600 + 600 + 50) / 10 = 125, and pure white gives 2550 / 10 = 255.
                int gray = ((pic[j * w + i] & 0x00FF0000) >> 16) * 3 + ((pic[j * w + i] & 0x0000FF00) >> 8) * 6 + (pic[j * w + i] & 0x000000FF);
                gray /= 10;
                newPixels[j * w + i] = gray;
            }
        }
        return newPixels;
    }

    /**
     * 锐化(基于高斯模糊)
     *
     * @param bitmap 接收bitmap
     * @param radius 模糊度
     * @return 处理后的bitmap
     */
    public static Observable<Bitmap> sharpenImageAmeliorate(Bitmap bitmap, float radius) {
        // Unsharp mask: each channel becomes original × 1.5 − blurred × 0.5, pushing pixels away
        // from their blurred surroundings; radius is passed to gaussianBlur as the Gaussian sigma.
        return Observable.create(e -> {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Bitmap blurBitmap = gaussianBlur(bitmap, radius);
            Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            int[] originalPixels = new int[width * height];
            int[] blurredPixels = new int[width * height];
            int[] sharpenedPixels = new int[width * height];

            bitmap.getPixels(originalPixels, 0, width, 0, 0, width, height);
            blurBitmap.getPixels(blurredPixels, 0, width, 0, 0, width, height);

            // Fixed strength: at 0.5, original 200 with blurred 160 gives 300 − 80 = 220, and
            // original 250 with blurred 150 gives 300, clamped to 255.
            float amount = 0.5f;

            for (int i = 0; i < originalPixels.length; i++) {
                int originalPixel = originalPixels[i];
                int blurredPixel = blurredPixels[i];

                int originalRed = originalPixel >> 16 & 0xFF;
                int originalGreen = originalPixel >> 8 & 0xFF;
                int originalBlue = originalPixel & 0xFF;

                int blurredRed = blurredPixel >> 16 & 0xFF;
                int blurredGreen = blurredPixel >> 8 & 0xFF;
                int blurredBlue = blurredPixel & 0xFF;

                int sharpenedRed = (int) (originalRed * (1 + amount) - blurredRed * amount);
                int sharpenedGreen = (int) (originalGreen * (1 + amount) - blurredGreen * amount);
                int sharpenedBlue = (int) (originalBlue * (1 + amount) - blurredBlue * amount);

                // Alpha is forced to 0xFF, so transparency in the source is not kept.
                sharpenedPixels[i] = 0xFF << 24 | clamp(sharpenedRed) << 16 | clamp(sharpenedGreen) << 8 | clamp(sharpenedBlue);
            }

            resultBitmap.setPixels(sharpenedPixels, 0, width, 0, 0, width, height);
            e.onNext(resultBitmap);
            e.onComplete();
        });
    }

    /**
     * Keeps a channel value in 0–255 before shifting it into place; without it a negative or
     * over-255 value would spill into neighbouring bytes of the packed int.
     */
    private static int clamp(int value) {
        if (value < 0) {
            return 0;
        } else {
            return Math.min(value, 255);
        }
    }

    /**
     * Second pass of the separable Gaussian: weights each pixel's column neighbours within
     * ±radius; rows past the top or bottom edge are clamped to the edge row, so border pixels
     * reuse their own value instead of reading out of bounds.
     */
    private static Bitmap blurVertical(Bitmap bitmap, float[] kernel, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap blurredBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[width * height];
        int[] blurredPixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float red = 0.0f, green = 0.0f, blue = 0.0f;
                for (int i = -radius; i <= radius; i++) {
                    int nx = x;
                    int ny = Math.min(height - 1, Math.max(0, y + i));

                    int color = pixels[ny * width + nx];
                    float weight = kernel[i + radius];

                    red += ((color >> 16) & 0xFF) * weight;
                    green += ((color >> 8) & 0xFF) * weight;
                    blue += (color & 0xFF) * weight;
                }
                blurredPixels[y * width + x] = (0xFF << 24) | (clamp((int) red) << 16) |
                        (clamp((int) green) << 8) | clamp((int) blue);
            }
        }
        blurredBitmap.setPixels(blurredPixels, 0, width, 0, 0, width, height);
        return blurredBitmap;
    }


    /**
     * First pass of the separable Gaussian: same as blurVertical but along the row, with columns
     * past the left or right edge clamped to the edge column.
     */
    private static Bitmap blurHorizontal(Bitmap bitmap, float[] kernel, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap blurredBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[width * height];
        int[] blurredPixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float red = 0.0f, green = 0.0f, blue = 0.0f;
                for (int i = -radius; i <= radius; i++) {
                    int nx = Math.min(width - 1, Math.max(0, x + i));
                    int ny = y;

                    int color = pixels[ny * width + nx];
                    float weight = kernel[i + radius];

                    red += ((color >> 16) & 0xFF) * weight;
                    green += ((color >> 8) & 0xFF) * weight;
                    blue += (color & 0xFF) * weight;
                }
                blurredPixels[y * width + x] = (0xFF << 24) | (clamp((int) red) << 16) |
                        (clamp((int) green) << 8) | clamp((int) blue);
            }
        }
        blurredBitmap.setPixels(blurredPixels, 0, width, 0, 0, width, height);
        return blurredBitmap;
    }


    /**
     * 高斯模糊
     *
     * @param bitmap 接收bitmap
     * @param radius 模糊度
     * @return 处理后的bitmap
     */
    private static Bitmap gaussianBlur(Bitmap bitmap, float radius) {
        // The kernel reaches about three sigmas each way, with a floor of 1: radius 1.5 gives 4,
        // so 9 taps; radius 0.2 gives (int) 0.6 = 0, raised to 1.
        int kernelRadius = Math.max(1, (int) (radius * 3));
        float[] kernel = createGaussianKernel(kernelRadius, radius);

        // Running a 1D Gaussian across rows and then down columns gives the 2D Gaussian at a cost
        // proportional to the kernel width per pixel instead of its square.
        Bitmap horizontalBlurBitmap = blurHorizontal(bitmap, kernel, kernelRadius);
        return blurVertical(horizontalBlurBitmap, kernel, kernelRadius);
    }


    /**
     * Builds 2 × radius + 1 weights exp(−x² / 2σ²) and divides them by their sum so they total 1,
     * which keeps flat areas at the same brightness. Example, radius 1 and sigma 1: 0.607, 1,
     * 0.607 sum to 2.213 and become about 0.274, 0.452, 0.274.
     */
    private static float[] createGaussianKernel(int radius, float sigma) {
        int size = 2 * radius + 1;
        float[] kernel = new float[size];
        float sum = 0.0f;
        for (int x = -radius; x <= radius; x++) {
            float value = (float) Math.exp(-(x * x) / (2 * sigma * sigma));
            kernel[x + radius] = value;
            sum += value;
        }
        for (int i = 0; i < size; i++) {
            kernel[i] /= sum;
        }
        return kernel;
    }

    /**
     * 将文件转成base64 字符串
     *
     * @param fileName
     * @return
     */
    public static Observable<String> fileToBase64(String fileName) {
        // Reads the whole file into one array sized from file.length() and emits it as Base64;
        // Base64.DEFAULT wraps the output into lines.
        return Observable.create(e -> {
            File file = new File(fileName);
            FileInputStream inputFile = null;
            try {
                inputFile = new FileInputStream(file);
                byte[] bytes = new byte[(int) file.length()];
                inputFile.read(bytes);
                e.onNext(Base64.encodeToString(bytes, Base64.DEFAULT));
                e.onComplete();
            } catch (IOException ex) {
                // Any read error becomes a fixed message, and the IOException cause is not passed
                // on.
                e.onError(new Throwable("照片格式不正确"));
            } finally {
                if (inputFile != null) {
                    try {
                        inputFile.close();
                    } catch (IOException ex) {
                        e.onError(new Throwable("照片格式不正确"));
                    }
                }
            }
        });
    }

    /**
     * 增亮图片
     */
    public static Observable<Bitmap> increaseBrightness(Bitmap bitmap, float brightness) {
        // Draws the source through a colour matrix that multiplies red, green and blue by
        // brightness and leaves alpha unchanged: 1.2 lifts a channel of 100 to 120, and values
        // below 1 darken.
        return Observable.create(e -> {
            Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            ColorMatrix cm = new ColorMatrix();
            cm.setScale(brightness, brightness, brightness, 1.0f);
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
            canvas.drawBitmap(bitmap, 0, 0, paint);
            e.onNext(result);
            e.onComplete();
        });
    }

    /**
     * bitmap pdf
     *
     * @param list bitmap
     * @return
     */
    public static Observable<String> bitmapList2PDF(String filePath, List<Bitmap> list) {
        // Writes each bitmap as one page of a fixed portrait page size, in list order, and emits
        // filePath once the document is saved; try-with-resources closes the stream before the
        // finally block closes the document.
        return Observable.create(e -> {
            PdfDocument document = new PdfDocument();
            try (FileOutputStream fos = new FileOutputStream(filePath)) {
                // Converts mils (thousandths of an inch) to PDF points (1/72 inch) with truncating
                // integer maths; a width of 8270 mils gives 595440 / 1000 = 595.
                int pageWidth = PrintAttributes.MediaSize.ISO_A4.getWidthMils() * 72 / 1000;
                int pageHeight = PrintAttributes.MediaSize.ISO_A4.getHeightMils() * 72 / 1000;

                Matrix matrix = new Matrix();
                Bitmap bitmap;
                for (int j = 0; j < list.size(); j++) {
                    // Checked before each page so a disposed subscription stops work early; the
                    // finally block still closes the document.
                    if (e.isDisposed()) {
                        return;
                    }
                    bitmap = list.get(j);
                    if (bitmap != null) {
                        // Images are only scaled down, never up, with one factor for both axes to
                        // keep the aspect ratio; a 1190×1000 bitmap on a 595×841 page gets
                        // min(0.5, 0.841) = 0.5 and becomes 595×500.
                        if (bitmap.getWidth() > pageWidth || bitmap.getHeight() > pageHeight) {

                            float scale = Math.min(
                                    (float) pageWidth / bitmap.getWidth(),
                                    (float) pageHeight / bitmap.getHeight());

                            matrix.reset();
                            matrix.postScale(scale, scale);

                            bitmap = Bitmap.createBitmap(
                                    bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        }
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        // Page number j follows the list index.
                        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, j).create();

                        PdfDocument.Page mPage = document.startPage(pageInfo);
                        // Centred horizontally and aligned to the top of the page.
                        mPage.getCanvas().drawBitmap(bitmap, (pageWidth - bitmap.getWidth()) / 2f, 0f, paint);
                        document.finishPage(mPage);
                    } else {
                        // A null entry stops the whole export with an error, before writeTo is
                        // reached.
                        e.onError(new Throwable("文件生成失败"));
                        return;
                    }
                }
                document.writeTo(fos);
                e.onNext(filePath);
                e.onComplete();
            } catch (IOException ex) {
                e.onError(ex);
            } finally {
                document.close();
            }
        });
    }

    /**
     * bitmap 集合转图片
     *
     * @param bitmapList
     * @return
     */
    public static Observable<ArrayList<Uri>> bitmaps2Pics(Context context, List<Bitmap> bitmapList) {
        // Saves each bitmap as a PNG in the app cache directory and emits content URIs for
        // sharing; an empty list emits an empty list, and the first failed save ends with an
        // error.
        return Observable.create(e -> {
            ArrayList<Uri> uriArrayList = new ArrayList<>();
            for (int i = 0; i < bitmapList.size(); i++) {
                String cfPath = FileUtils.createFileName(FileUtils.getCacheFile(context).getAbsolutePath(), "文件扫描", "PNG").getAbsolutePath();
                boolean save = FileUtils.save(bitmapList.get(i), cfPath, Bitmap.CompressFormat.PNG);
                if (save) {
                    // The media scan runs in the background with an empty callback; its result is
                    // not awaited before the URI is added.
                    MediaScannerConnection.scanFile(context, new String[]{cfPath}, null,
                            (path, uri) -> {
                            });
                    // getUriForFile requires the authority, package name plus ".FileProvider", to
                    // match a provider declared in the manifest whose paths cover the cache
                    // directory.
                    uriArrayList.add(FileProvider.getUriForFile(context.getApplicationContext(), context.getPackageName() + ".FileProvider", new File(cfPath)));
                } else {
                    e.onError(new Throwable("导出文件失败"));
                    return;
                }
            }
            e.onNext(uriArrayList);
            e.onComplete();
        });
    }

    /**
     * 将多张图片合成长图
     *
     * @param context
     * @param bitmapList
     * @param fileName
     * @return
     */
    public static Observable<String> moreBitmap2LongPic(Context context,List<Bitmap> bitmapList, String fileName) {
        // Stacks the bitmaps top to bottom into one ARGB_8888 image as wide as the widest and as
        // tall as all heights added, then saves it as PNG in the cache directory and emits its
        // path. An empty list gives a 0×0 size, which Bitmap.createBitmap rejects with an
        // exception that Observable.create passes on as onError.
        return Observable.create(e -> {
            int totalHeight = 0;
            int maxWidth = 0;
            for (Bitmap bitmap : bitmapList) {
                maxWidth = Math.max(maxWidth, bitmap.getWidth());
                totalHeight += bitmap.getHeight();
            }

            Bitmap finalBitmap = Bitmap.createBitmap(maxWidth, totalHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(finalBitmap);
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            // White fill first, so the margins beside narrower images come out white rather than
            // transparent.
            canvas.drawPaint(paint);
            int currentHeight = 0;
            for (Bitmap bitmap : bitmapList) {
                int left = 0;
                if (bitmap.getWidth() <= maxWidth) {
                    // Centres each image: with widths 800 and 600, the 600-wide one is drawn at
                    // left (800 − 600) / 2 = 100.
                    left = (maxWidth - bitmap.getWidth()) / 2;
                }
                canvas.drawBitmap(bitmap, left, currentHeight, null);
                currentHeight += bitmap.getHeight();
            }

            String cfPath = FileUtils.createFileName(FileUtils.getCacheFile(context).getAbsolutePath(), fileName, "PNG").getAbsolutePath();
            boolean save = FileUtils.save(finalBitmap, cfPath, Bitmap.CompressFormat.PNG);
            if (save) {
                MediaScannerConnection.scanFile(context, new String[]{cfPath}, null,
                        (path, uri) -> {
                        });
                e.onNext(cfPath);
                e.onComplete();
            } else {
                e.onError(new Throwable("导出文件失败"));
            }
        });
    }

    /**
     * 压缩
     *
     * @param context
     * @param path
     * @return
     */
    public static Observable<String> compressImage(Context context, String path) {
        // Luban compresses the single input path into the cache directory; onSuccess emits the new
        // file's absolute path and completes unless the subscriber has already disposed, and
        // failures pass on Luban's own Throwable.
        return Observable.create(e -> Luban.with(context)
                .load(path)
                .setTargetDir(FileUtils.getCacheFile(context).getAbsolutePath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(int index, File file) {
                        if (e.isDisposed()) {
                            return;
                        }
                        e.onNext(file.getAbsolutePath());
                        e.onComplete();
                    }

                    @Override
                    public void onError(int index, Throwable throwable) {
                        e.onError(throwable);
                    }
                }).launch());
    }


}

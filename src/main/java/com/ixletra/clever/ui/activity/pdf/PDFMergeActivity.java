/*
 * Renders every page of the chosen PDFs to images in order, shows them as a numbered list, and
 * saves the images back into one merged PDF on demand. getPdfData sums the page counts for the
 * progress dialog. pdfToBitmap then converts one file at a time, and each success callback starts
 * the next file through index until all are done. Page beans accumulate in pdfEditBeanList, which
 * the adapter displays and savePdf later turns back into bitmaps. RxJava subscriptions handed to
 * the callbacks are collected in compositeDisposable, which onDestroy disposes.
 */
package com.ixletra.clever.ui.activity.pdf;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.model.advert.ATBannerAdManager;
import com.model.common.base.activity.BaseActivity;
import com.model.common.base.basic.CommonApplication;
import com.model.common.utils.FileUtils;
import com.model.common.utils.image.GlideUtils;
import com.model.network.utils.SharedPreferencesUtil;
import com.ixletra.clever.R;
import com.ixletra.clever.databinding.ActivityPdfMergeBinding;
import com.ixletra.clever.network.entity.PDFEditBean;
import com.ixletra.clever.network.entity.PDFFileInfo;
import com.ixletra.clever.ui.dialog.PDFLoadingDialog;
import com.ixletra.clever.utils.BitmapUtils;
import com.ixletra.clever.utils.FileEditUtils;
import com.ixletra.clever.utils.pdf.PDFUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * PDF合并
 */
public class PDFMergeActivity extends BaseActivity<ActivityPdfMergeBinding> {
    /**
     * Page beans from all files, in the order the files were selected; the adapter's data and the
     * source for saving.
     */
    private final List<PDFEditBean> pdfEditBeanList = new ArrayList<>();
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private List<PDFFileInfo> pdfFileInfoList;
    /**
     * Position in pdfFileInfoList of the file being converted; advanced in onSuccess.
     */
    private int index = 0;
    private BaseQuickAdapter<PDFEditBean, BaseViewHolder> adapter;
    private PDFLoadingDialog pdfLoadingDialog;
    /**
     * Summed across all selected files in getPdfData and passed as the dialog's upper bound.
     */
    private int pageCount = 0;
    /**
     * Running page number shown in the dialog, counted across files rather than taken from each
     * file's own progress; reset to 1 after the last file.
     */
    private int currentPage = 1;

    @Override
    protected void getBundleExtras(Bundle extras) {
        pdfFileInfoList = (List<PDFFileInfo>) extras.getSerializable("pdfContent");
    }

    @Override
    protected void initViewsAndEvents() {
        index = 0;
        initAdapter();
        getPdfData();
        if (((String) SharedPreferencesUtil.getData(CommonApplication.context, "isEnable", "NO")).equals("YES")) {
            ATBannerAdManager.showBannerAd(this, "YOUR_BANNER_PLACEMENT_ID");
        }
    }

    private void initAdapter() {
        adapter = new BaseQuickAdapter<PDFEditBean, BaseViewHolder>(R.layout.item_pdf_merge, pdfEditBeanList) {
            @Override
            protected void convert(BaseViewHolder holder, PDFEditBean item) {
                // The position is looked up from the bean, giving labels such as 3/10 for the
                // third of ten pages.
                int pos = getItemPosition(item);
                GlideUtils.showImg(holder.getView(R.id.pdf_merge_iv), item.getBitmapPath());
                holder.setText(R.id.pdf_merge_num, (pos + 1) + "/" + pdfEditBeanList.size());
            }
        };
        binding.mergeRv.setAdapter(adapter);
        View view = getLayoutInflater().inflate(com.model.common.R.layout.root_nodata_empty, null);
        adapter.setEmptyView(view);
    }

    private void getPdfData() {
        pdfEditBeanList.clear();
        for (PDFFileInfo pdfFileInfo : pdfFileInfoList) {
            // For two files of 4 and 6 pages this gives 10, the dialog maximum.
            pageCount += PDFUtils.getPageCount(pdfFileInfo.getFilePath());
        }
        pdfLoadingDialog = new PDFLoadingDialog(mContext, 0, pageCount);
        pdfLoadingDialog.show();
        // Only the first file is started here; the rest are chained from onSuccess.
        File file = new File(pdfFileInfoList.get(index).getFilePath());
        pdfToBitmap(file);
    }

    /**
     * PDF转Bitmap
     */
    private void pdfToBitmap(File file) {
        PDFUtils.pdfToBitmapList(mContext, file, new PDFUtils.PdfToBitmapListener() {
            @Override
            public void onStart(Disposable disposable) {
                compositeDisposable.add(disposable);
            }

            @Override
            public void onProgressUpdate(int progress, int max) {
                // Dialog updates are posted to the main thread.
                runOnUiThread(() -> {
                    if (pdfLoadingDialog != null) {
                        // Ignores progress and max: with files of 4 and 6 pages, the first update
                        // of the second file shows 5 of 10.
                        pdfLoadingDialog.updateContent(currentPage);
                        currentPage += 1;
                    }
                });
            }

            @Override
            public void onSuccess(List<PDFEditBean> beanList) {
                if (!beanList.isEmpty()) {
                    pdfEditBeanList.addAll(beanList);
                    // Advancing the index and then recursing keeps conversion sequential, one file
                    // at a time in list order.
                    index += 1;
                    if (index < pdfFileInfoList.size()) {
                        File nextFile = new File(pdfFileInfoList.get(index).getFilePath());
                        pdfToBitmap(nextFile);
                    } else {
                        if (pdfLoadingDialog != null) {
                            pdfLoadingDialog.dismiss();
                        }
                        // Reset so that a later run counts from page 1 again.
                        currentPage = 1;
                        // The list is refreshed once, after every file has converted.
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty result stops the chain: later files are not converted, and pages
                    // already collected stay in the list without a refresh.
                    showToast("读取文件失败");
                    if (pdfLoadingDialog != null) {
                        pdfLoadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFail(Throwable e) {
                showToast("读取文件失败");
                if (pdfLoadingDialog != null) {
                    pdfLoadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void addListener() {
        binding.tvOut.setOnClickListener(v -> savePdf());
    }

    /**
     * 保存pdf文件
     */
    private void savePdf() {
        // With no pages, the click does nothing.
        if (!pdfEditBeanList.isEmpty()) {
            showLoading("文件生成中...");
            List<String> paths = new ArrayList<>();
            // Every page is decoded off the main thread before the save starts, so all bitmaps are
            // held in memory at once.
            for (PDFEditBean pdfEditBean : pdfEditBeanList) {
                // 根据地址读取图片
                paths.add(pdfEditBean.getBitmapPath());
            }
            // Bitmaps are decoded on the schedulers from FileEditUtils.applySchedulers and then
            // saved as a PDF named PDF合并 in the cache directory. Decoding errors reach the last
            // throwable lambda; writing errors reach onFail.
            compositeDisposable.add(BitmapUtils.files2Bitmaps(paths).compose(FileEditUtils.applySchedulers()).subscribe(bitmaps -> PDFUtils.saveBitmapForPdf(bitmaps, FileUtils.getCacheFile(mContext).getAbsolutePath(), "PDF合并", new PDFUtils.BitmapToPdfListener() {
                @Override
                public void onStart(Disposable disposable) {
                    compositeDisposable.add(disposable);
                }

                @Override
                public void onSuccess(String pdfFilePath) {
                    // Registers the new file with the media scanner; the completion callback does
                    // nothing.
                    MediaScannerConnection.scanFile(mContext, new String[]{pdfFilePath},
                            null, new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });
                    hideLoading();
                    // Hands the saved path to shareVoid from the base activity.
                    shareVoid(pdfFilePath);
                }

                @Override
                public void onFail(Throwable e) {
                    showToast("下载失败");
                    hideLoading();
                }
            }), throwable -> {
                showToast("下载失败");
                hideLoading();
            }));
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing the subscriptions collected in the callbacks cancels work still running when
        // the screen closes.
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
        super.onDestroy();
    }
}

/*
 * Renders every page of one PDF to images, lets the user select pages, and writes the selected
 * pages into a new PDF that is then shared. getPdfData converts the file through PDFUtils and
 * fills pdfEditBeanList, which the adapter shows with a number and a selection mark. Page taps and
 * the select-all button keep selectedPdfList, each bean's select flag, the count label and
 * isAllSel in step, and setBtnTitleRight recomputes the toggle's label from the flags. savePdf
 * decodes the selected images on an io thread and sharePDF writes them out in selection order;
 * onDestroy disposes all collected subscriptions.
 */
package com.ixletra.clever.ui.activity.pdf;

import android.graphics.Bitmap;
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
import com.ixletra.clever.databinding.ActivityPdfSplitBinding;
import com.ixletra.clever.network.entity.PDFEditBean;
import com.ixletra.clever.network.entity.PDFFileInfo;
import com.ixletra.clever.ui.dialog.PDFLoadingDialog;
import com.ixletra.clever.utils.BitmapUtils;
import com.ixletra.clever.utils.pdf.PDFUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PDFSplitActivity extends BaseActivity<ActivityPdfSplitBinding> {
    /**
     * Every page of the file in page order, backing the adapter.
     */
    private final List<PDFEditBean> pdfEditBeanList = new ArrayList<>();
    /**
     * Selected pages in the order they were picked, which becomes the page order of the output
     * PDF; select-all rebuilds it in page order.
     */
    private final List<PDFEditBean> selectedPdfList = new ArrayList<>();
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private PDFFileInfo pdfFileInfo;
    private BaseQuickAdapter<PDFEditBean, BaseViewHolder> adapter;
    private PDFLoadingDialog pdfLoadingDialog;
    /**
     * Whether every page is currently selected; decides which branch the next title-right click
     * takes.
     */
    private boolean isAllSel = false;

    @Override
    protected void getBundleExtras(Bundle extras) {
        pdfFileInfo = (PDFFileInfo) extras.getSerializable("pdfContent");
    }

    @Override
    protected void initViewsAndEvents() {
        // The title-right button serves as the select-all toggle.
        binding.layoutBar.titleRight.setVisibility(View.VISIBLE);
        binding.layoutBar.titleRight.setText("全选");
        setCustomTitle("PDF拆分");
        initAdapter();
        getPdfData();
        if (((String) SharedPreferencesUtil.getData(CommonApplication.context, "isEnable", "NO")).equals("YES")) {
            ATBannerAdManager.showBannerAd(this, "YOUR_BANNER_PLACEMENT_ID");
        }
    }

    private void initAdapter() {
        adapter = new BaseQuickAdapter<PDFEditBean, BaseViewHolder>(R.layout.item_pdf_split, pdfEditBeanList) {
            @Override
            protected void convert(BaseViewHolder holder, PDFEditBean item) {
                // The displayed page number is the bean's position plus one.
                int pos = getItemPosition(item);
                GlideUtils.showImg(holder.getView(R.id.pdf_split_iv), item.getBitmapPath());
                // The select flag chooses between the checked and the plain drawable.
                holder.setText(R.id.pdf_split_tv, "" + (pos + 1))
                        .setBackgroundResource(R.id.img_select, item.isSelect() ? R.drawable.select_choice : R.drawable.select_normal);
            }
        };
        binding.splitRv.setAdapter(adapter);
        View view = getLayoutInflater().inflate(com.model.common.R.layout.root_nodata_empty, null);
        adapter.setEmptyView(view);
    }

    /**
     * 获取pdf文件数据
     */
    private void getPdfData() {
        File file = new File(pdfFileInfo.getFilePath());
        // The page count is read before conversion and sets the progress dialog's upper bound.
        int pageCount = PDFUtils.getPageCount(pdfFileInfo.getFilePath());
        pdfLoadingDialog = new PDFLoadingDialog(mContext, 0, pageCount);
        pdfLoadingDialog.show();
        PDFUtils.pdfToBitmapList(mContext, file, new PDFUtils.PdfToBitmapListener() {
            @Override
            public void onStart(Disposable disposable) {
                compositeDisposable.add(disposable);
            }

            @Override
            public void onProgressUpdate(int progress, int max) {
                runOnUiThread(() -> {
                    if (pdfLoadingDialog != null) {
                        // Unlike merging, the file's own progress value is shown directly.
                        pdfLoadingDialog.updateContent(progress);
                    }
                });
            }

            @Override
            public void onSuccess(List<PDFEditBean> beanList) {
                if (!beanList.isEmpty()) {
                    // Replaces rather than appends, so only this file's pages remain.
                    pdfEditBeanList.clear();
                    pdfEditBeanList.addAll(beanList);
                    binding.totalPage.setText("共" + pdfEditBeanList.size() + "页");
                    // Puts the first page into the selection, so the count label reads one page
                    // right after loading.
                    selectedPdfList.add(pdfEditBeanList.get(0));
                    binding.selectTv.setText("已选" + selectedPdfList.size() + "页");
                    adapter.notifyDataSetChanged();
                } else {
                    showToast("读取文件失败");
                }
                // The dialog is dismissed on both branches.
                if (pdfLoadingDialog != null) {
                    pdfLoadingDialog.dismiss();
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
        adapter.setOnItemClickListener((adapter, view, position) -> {
            PDFEditBean pdfEditBean = pdfEditBeanList.get(position);
            // contains and remove rely on PDFEditBean equality. Tapping a selected page removes
            // it; tapping an unselected page appends it to the end of the selection.
            if (selectedPdfList.contains(pdfEditBean)) {
                pdfEditBean.setSelect(false);
                selectedPdfList.remove(pdfEditBean);
            } else {
                pdfEditBean.setSelect(true);
                selectedPdfList.add(pdfEditBean);
            }
            // Writes the same object back at its position; the adapter redraws from the updated
            // flag.
            pdfEditBeanList.set(position, pdfEditBean);
            binding.selectTv.setText("已选" + selectedPdfList.size() + "页");
            adapter.notifyDataSetChanged();
            // Recomputed after each tap, so selecting the last unselected page switches the button
            // to 取消.
            setBtnTitleRight();
        });
        binding.layoutBar.actionbarBack.setOnClickListener(this);
        binding.layoutBar.titleRight.setOnClickListener(this);
        binding.layoutOut.setOnClickListener(this);
    }

    @Override
    protected void onWidgetClick(View v) {
        // These are separate if checks, and each compares the clicked view against one widget.
        if (v == binding.layoutBar.actionbarBack) {
            finish();
        }
        if (v == binding.layoutBar.titleRight) {
            // 全选或取消
            selectedPdfList.clear();
            // When everything is selected, all flags are cleared and the list stays empty;
            // otherwise every page is flagged and added in page order.
            if (isAllSel) {
                for (PDFEditBean pdfEditBean : pdfEditBeanList) {
                    pdfEditBean.setSelect(false);
                }
                isAllSel = false;
            } else {
                for (PDFEditBean pdfEditBean : pdfEditBeanList) {
                    pdfEditBean.setSelect(true);
                    selectedPdfList.add(pdfEditBean);
                }
                isAllSel = true;
            }
            binding.selectTv.setText("已选" + selectedPdfList.size() + "页");
            adapter.notifyDataSetChanged();
            // Derives the label from the flags again: with zero pages, the select branch gives 0
            // of 0 and the label stays 全选.
            setBtnTitleRight();
        }
        if (v == binding.layoutOut) {
            // Saving needs at least one selected page.
            if (selectedPdfList.isEmpty()) {
                showToast("请选择需要拆分的页面");
            } else {
                savePdf();
            }
        }
    }

    /**
     * 保存pdf文件
     */
    private void savePdf() {
        showLoading("文件生成中...");
        // Images are decoded on an io thread and delivered together on the main thread.
        Observable.<List<Bitmap>>create(emitter -> {
            List<Bitmap> bitmaps = new ArrayList<>();
            for (PDFEditBean pdfEditBean : selectedPdfList) {
                // 根据地址读取图片
                Bitmap bitmap = BitmapUtils.filePath2Bitmap(pdfEditBean.getBitmapPath());
                bitmaps.add(bitmap);
            }
            // Emits one list holding a bitmap for each selected page, in selection order.
            emitter.onNext(bitmaps);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<Bitmap>>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(List<Bitmap> bitmaps) {
                // The loading indicator is hidden here before sharePDF writes, and again in
                // onComplete and in the save callbacks.
                hideLoading();
                sharePDF(bitmaps);
            }

            @Override
            public void onError(Throwable e) {
                // Decoding errors only hide the loading indicator; no message is shown.
                hideLoading();
            }

            @Override
            public void onComplete() {
                hideLoading();
            }
        });
    }

    private void sharePDF(List<Bitmap> bitmaps) {
        // Writes the bitmaps as a PDF named PDF拆分 into the app cache directory.
        PDFUtils.saveBitmapForPdf(bitmaps, FileUtils.getCacheFile(mContext).getAbsolutePath(), "PDF拆分", new PDFUtils.BitmapToPdfListener() {
            @Override
            public void onStart(Disposable disposable) {
                compositeDisposable.add(disposable);
            }

            @Override
            public void onSuccess(String pdfFilePath) {
                // Registers the file with the media scanner; the completion callback is empty.
                MediaScannerConnection.scanFile(mContext, new String[]{pdfFilePath},
                        null, new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {

                            }
                        });
                hideLoading();
                // The saved path goes to shareVoid from the base activity.
                shareVoid(pdfFilePath);
            }

            @Override
            public void onFail(Throwable e) {
                showToast("下载失败");
                hideLoading();
            }
        });

    }

    /**
     * Counts pages and set flags in one pass instead of using selectedPdfList, so the label
     * follows the beans' flags.
     */
    private void setBtnTitleRight() {
        int pageCount = 0;
        int selectedCount = 0;
        // "取消" shows only when the list is non-empty and all pages are selected: 5 of 5 gives
        // "取消", 0 pages gives "全选".
        for (PDFEditBean pdfEditBean : pdfEditBeanList) {
            pageCount++;
            if (pdfEditBean.isSelect()) {
                selectedCount++;
            }
        }
        if (pageCount > 0 && pageCount == selectedCount) {
            binding.layoutBar.titleRight.setText("取消");
            // isAllSel is kept in step with the label, so the next toggle click takes the matching
            // branch.
            isAllSel = true;
        } else {
            isAllSel = false;
            binding.layoutBar.titleRight.setText("全选");
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing the collected subscriptions cancels any conversion or decoding still running
        // when the screen closes.
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
        super.onDestroy();
    }
}

/*
 * Lists PDF files found in external media storage and lets the user pick one to split or several
 * to merge, depending on the bid carried by the incoming BigBinder. getBundleExtras must run
 * before initViewsAndEvents and addListener, since both read bigBinder. Each onResume refills
 * infoList from a MediaStore query, newest first, and refreshes the adapter. Bid 6 uses the
 * adapter's multiple-choice list and opens PDFMergeActivity; any other bid uses a single current
 * position and opens PDFSplitActivity, passing the chosen entries as the "pdfContent" extra.
 */
package com.ixletra.clever.ui.activity.pdf;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.model.advert.ATBannerAdManager;
import com.model.common.R;
import com.model.common.base.activity.BaseActivity;
import com.model.common.base.basic.CommonApplication;
import com.model.network.utils.SharedPreferencesUtil;
import com.ixletra.clever.databinding.ActivityChoosePdfBinding;
import com.ixletra.clever.network.entity.PDFFileInfo;
import com.ixletra.clever.ui.adapter.ChoosePDFAdapter;
import com.ixletra.clever.utils.BigBinder;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * PDF拆分、PDF合并转换
 */
public class ChoosePDFActivity extends BaseActivity<ActivityChoosePdfBinding> {
    /**
     * Backing list shared with mAdapter; it is changed in place and never reassigned, so the
     * adapter shows its contents after notifyDataSetChanged.
     */
    private final List<PDFFileInfo> infoList = new ArrayList<>();
    private BigBinder bigBinder;
    private ChoosePDFAdapter mAdapter;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Required: every later getBid call dereferences this field.
        bigBinder = extras.getParcelable("bigBinder");
    }

    @Override
    protected void initViewsAndEvents() {
        // Bid 5 gets the split label; every other value, including 6, gets the merge label.
        if (bigBinder.getBid() == 5) {
            binding.tvOperation.setText("开始拆分");
        } else {
            binding.tvOperation.setText("开始合并");
        }
        initAdapter();
        // The banner shows only when the stored "isEnable" preference equals "YES"; when absent it
        // defaults to "NO".
        if (((String) SharedPreferencesUtil.getData(CommonApplication.context, "isEnable", "NO")).equals("YES")) {
            ATBannerAdManager.showBannerAd(this, "YOUR_BANNER_PLACEMENT_ID");
        }
    }

    private void initAdapter() {
        binding.recyclerPdf.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter receives the bid so it can render single or multiple selection.
        mAdapter = new ChoosePDFAdapter(infoList, bigBinder.getBid());
        binding.recyclerPdf.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Bid 6 passes the tapped file to the adapter's multiple-choice list; other bids
            // record one current position.
            if (bigBinder.getBid() == 6) {
                PDFFileInfo info = infoList.get(position);
                mAdapter.addMultipleChoicePdfList(info);
            } else {
                mAdapter.setCurrentPosition(position);
            }
        });
        View view = getLayoutInflater().inflate(R.layout.root_nodata_empty, null);
        mAdapter.setEmptyView(view);
    }

    @Override
    protected void addListener() {
        binding.tvOperation.setOnClickListener(view -> {
            if (bigBinder.getBid() == 6) {
                // Merging needs at least two files: a size of 0 or 1 stops here with a toast.
                if (mAdapter.getMultipleChoicePdfList().size() <= 1) {
                    showToast("请至少选择两份文件哦~");
                    return;
                }
            } else {
                // -1 means no single file has been picked yet.
                if (mAdapter.getCurrentPosition() == -1) {
                    showToast("请先选择文件");
                    return;
                }
            }
            Bundle bundle = new Bundle();
            if (bigBinder.getBid() == 6) {
                // The cast succeeds only if the list the adapter returns is itself Serializable.
                bundle.putSerializable("pdfContent", (Serializable) mAdapter.getMultipleChoicePdfList());
                go(PDFMergeActivity.class, bundle);
            } else {
                bundle.putSerializable("pdfContent", infoList.get(mAdapter.getCurrentPosition()));
                go(PDFSplitActivity.class, bundle);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears both the list and the previous multi-selection before querying again, so entries
        // are not duplicated on each resume.
        infoList.clear();
        mAdapter.clearMultipleChoicePdfList();
        getDocumentData();
    }

    /**
     * 获取PDF数据列表
     */
    public void getDocumentData() {
        showLoading("文件搜索中...");
        String[] projection = new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns.DATA};
        //匹配文件路径
        String selection = "(_data LIKE '%.pdf')";
        // Matches rows whose _data path ends in .pdf, sorted by modification time, newest first;
        // the match is on the path text, not the MIME type.
        Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"), projection, selection, null,
                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
        // Stays 0 when the query returns null; the loop below is skipped in that case.
        int dataColumnIndex = 0;
        if (cursor != null) {
            dataColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String filePath = cursor.getString(dataColumnIndex);
                // Each row's path becomes a PDFFileInfo built from the File itself.
                PDFFileInfo fileInfoFromFile = ChoosePDFAdapter.getFileInfoFromFile(new File(filePath));
                infoList.add(fileInfoFromFile);
            }
        }
        // Notifies even when nothing was found, so the empty view appears.
        mAdapter.notifyDataSetChanged();
        if (cursor != null) {
            cursor.close();
        }
        hideLoading();
    }
}

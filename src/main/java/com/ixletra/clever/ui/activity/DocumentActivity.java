/*
 * Lists document files in a selectable list and lets the user share or delete the chosen one. The
 * files field is handed once to ChooseDocumentAdapter, so searchFile refills that same list in
 * place and then notifies the adapter. Tapping an item's content view stores its position as the
 * adapter's current position. The share and delete buttons read that position, where -1 means
 * nothing is chosen, and a delete resets it to -1 before reloading the list.
 */
package com.ixletra.clever.ui.activity;

import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.model.common.R;
import com.model.common.base.activity.BaseActivity;
import com.model.common.ui.RouteHelper;
import com.model.common.utils.FileUtils;
import com.model.common.utils.weight.dialog.NormalDialog;
import com.ixletra.clever.databinding.ActivityDocumentBinding;
import com.ixletra.clever.network.entity.PDFFileInfo;
import com.ixletra.clever.ui.adapter.ChooseDocumentAdapter;
import com.ixletra.clever.utils.FileEditUtils;

import java.util.ArrayList;
import java.util.List;

@Route(path = RouteHelper.DocumentActivity)
public class DocumentActivity extends BaseActivity<ActivityDocumentBinding> {
    private ChooseDocumentAdapter adapter;
    /**
     * Final because the adapter holds this exact instance; searchFile clears and refills it
     * instead of building a new list.
     */
    private final List<PDFFileInfo> files = new ArrayList<>();

    @Override
    protected void initViewsAndEvents() {
        // Shows the save folder with the external storage root prefix swapped for a storage label,
        // so only the part below that root keeps its real path.
        String rootPath = FileEditUtils.
                getRootSaveFile().getAbsolutePath().replace(Environment.getExternalStorageDirectory().getAbsolutePath(), "手机存储");
        binding.filePath.setText(rootPath);
        initAdapter();
    }

    private void initAdapter() {
        binding.recyclerFile.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ChooseDocumentAdapter(files);
        binding.recyclerFile.setAdapter(adapter);
        View view = getLayoutInflater().inflate(R.layout.root_nodata_empty, null);
        adapter.setEmptyView(view);
        adapter.addChildClickViewIds(com.ixletra.clever.R.id.item_content);
        // Only one position is kept: a tap replaces the previous choice, and a full notify redraws
        // every row so each can reflect the new current position.
        adapter.setOnItemChildClickListener((adapter, childView, position) -> {
            if (childView.getId() == com.ixletra.clever.R.id.item_content) {
                this.adapter.setCurrentPosition(position);
                this.adapter.notifyDataSetChanged();
            }
        });
        searchFile();
    }

    @Override
    protected void addListener() {
        binding.tvShare.setOnClickListener(this);
        binding.tvDelete.setOnClickListener(this);
    }

    @Override
    protected void onWidgetClick(View view) {
        // -1 is the no-selection value, also set after a delete; both buttons stop here with a
        // prompt.
        if (adapter.getCurrentPosition() == -1) {
            showToast("请选择文件~");
            return;
        }
        PDFFileInfo info = files.get(adapter.getCurrentPosition());
        // Checked in order Word, Excel, PDF, image; a path matching none of these gets an empty
        // string.
        String mimeType = FileUtils.isWordFile(info.getFilePath()) ? "application/msword" :
                FileUtils.isExcelFile(info.getFilePath()) ? "application/vnd.ms-excel" :
                        FileUtils.isPdfFile(info.getFilePath()) ? "application/pdf" :
                                FileUtils.isImageFile(info.getFilePath()) ? "image/*" : "";
        if (view == binding.tvShare) {
            shareVoid(info.getFilePath(), mimeType);
        }
        if (view == binding.tvDelete) {
            new NormalDialog.Builder()
                    .setDialogType(NormalDialog.TYPE_TWO_BUTTONS)
                    .setTitle("确定删除")
                    .setTip("文件删除后无法恢复,请确认是否删除?")
                    .setPositiveName("删除")
                    .setPositiveListener((dialog, dialogView) -> {
                        FileUtils.deleteFile(info.getFilePath());
                        FileUtils.notifySystemToScan(info.getFilePath());
                        // Cleared before reloading because the deleted file's old index would
                        // point at a different entry in the refreshed list.
                        adapter.setCurrentPosition(-1);
                        showToast("已删除~");
                        searchFile();
                    })
                    .build(mContext)
                    .show();
        }
    }

    private void searchFile() {
        List<PDFFileInfo> fileList = ChooseDocumentAdapter.getFileList();
        files.clear();
        if (!fileList.isEmpty()) {
            files.addAll(fileList);
        }
        adapter.notifyDataSetChanged();
    }

}

/*
 * Lists PDF, Word, Excel and image files for choosing one, and marks a single selected row. The
 * static getFileList scans two folders, the app's save folder and DCIM/pocketScan, and builds the
 * entries with ChoosePDFAdapter.getFileInfoFromFile. The files are returned newest first, to be
 * passed to the constructor.
 */
package com.ixletra.clever.ui.adapter;

import android.os.Environment;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.model.common.utils.FileUtils;
import com.model.common.utils.image.GlideUtils;
import com.ixletra.clever.R;
import com.ixletra.clever.network.entity.PDFFileInfo;
import com.ixletra.clever.utils.FileEditUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 选择文件列表(pdf + word + excel + 图片)
 */
public class ChooseDocumentAdapter extends BaseQuickAdapter<PDFFileInfo, BaseViewHolder> {
    /**
     * Index of the selected row; -1 means nothing is selected.
     */
    private int currentPosition = -1;

    public ChooseDocumentAdapter(List<PDFFileInfo> data) {
        super(R.layout.item_choose_document, data);
    }

    public int getCurrentPosition() {
        // An index past the end of the data resets to 0 and is stored. If row 4 was selected and
        // the list shrank to 3 entries, this returns 0. The value -1 is kept as it is.
        currentPosition = currentPosition < getData().size() ? currentPosition : 0;
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        // Redraws only on a real change. The whole list is refreshed so that both the old and the
        // new row update their mark.
        if (this.currentPosition != currentPosition) {
            this.currentPosition = currentPosition;
            notifyDataSetChanged();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, PDFFileInfo item) {
        helper.setText(R.id.tv_name, item.getFileName());
        helper.setText(R.id.tv_size, FileUtils.FormatFileSize(item.getFileSize()));
        ImageView imageView = helper.getView(R.id.img);
        // PDF, Word and Excel files get a fixed type icon, while image files show a thumbnail of
        // the file itself.
        if (FileUtils.isPdfFile(item.getFilePath())) {
            GlideUtils.showImg(imageView, R.drawable.image_pdf);
        } else if (FileUtils.isWordFile(item.getFilePath())) {
            GlideUtils.showImg(imageView, R.drawable.image_word);
        } else if (FileUtils.isExcelFile(item.getFilePath())) {
            GlideUtils.showImg(imageView, R.drawable.image_excel);
        } else if (FileUtils.isImageFile(item.getFilePath())) {
            GlideUtils.showImg(imageView, item.getFilePath());
        }
        if (currentPosition == getItemPosition(item)) {
            helper.getView(R.id.img_select).setBackgroundResource(R.drawable.select_choice);
        } else {
            helper.getView(R.id.img_select).setBackgroundResource(R.drawable.select_normal);
        }
    }


    /**
     * 获取文件数据
     */
    public static List<PDFFileInfo> getFileList() {
        List<PDFFileInfo> fileList = new ArrayList<>();
        File rootDir = FileEditUtils.getRootSaveFile();
        // Each folder is scanned only at its top level, without descending into subfolders.
        // Entries from both folders end up in the same list.
        processFiles(rootDir, fileList);
        // 合并第二个目录的数据（DCIM/pocketScan）
        File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File dcimScanDir = new File(dcimDir, "pocketScan");
        processFiles(dcimScanDir, fileList);

        // 按时间排序
        if (!fileList.isEmpty()) {
            // Sorts by last-modified time, descending, so the newest file is first.
            fileList.sort(Comparator.comparingLong(PDFFileInfo::getTime).reversed());
        }
        return fileList;
    }

    /**
     * 过滤文件
     */
    private static void processFiles(File directory, List<PDFFileInfo> fileList) {
        // A missing folder, or one whose listing returns null, adds nothing and raises no error.
        if (directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    String fileName = file.getAbsolutePath();
                    if (FileUtils.isPdfFile(fileName) || FileUtils.isWordFile(fileName) ||
                            FileUtils.isExcelFile(fileName) || FileUtils.isImageFile(fileName)) {
                        fileList.add(ChoosePDFAdapter.getFileInfoFromFile(file));
                    }
                }
            }
        }
    }

}

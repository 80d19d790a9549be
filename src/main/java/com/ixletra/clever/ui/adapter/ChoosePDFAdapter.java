/*
 * Shows files for a chosen edit step in either single or multiple selection mode. An edit type of
 * 6 uses choicePdfList, toggled by addMultipleChoicePdfList. Any other type uses the
 * currentPosition index. The static getFileInfoFromFile turns a File into a PDFFileInfo and is
 * also used by ChooseDocumentAdapter.
 */
package com.ixletra.clever.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.model.common.utils.FileUtils;
import com.ixletra.clever.R;
import com.ixletra.clever.network.entity.PDFFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择文件列表 (不同功能步骤选择文件)
 */
public class ChoosePDFAdapter extends BaseQuickAdapter<PDFFileInfo, BaseViewHolder> {
    private final int editType;                //编辑类型
    /**
     * Selection for edit type 6, kept in the order items were first picked.
     */
    private final List<PDFFileInfo> choicePdfList = new ArrayList<>();
    private int currentPosition = -1;
    //是文件选择还是音频选择(默认文件刷选)
    private String choiceType = "document"; //document: 文件选择 audio: 音频选择

    public ChoosePDFAdapter(List<PDFFileInfo> data, int editType) {
        super(R.layout.item_choose_document, data);
        this.editType = editType;
    }

    public ChoosePDFAdapter(List<PDFFileInfo> data, int editType, String choiceType) {
        super(R.layout.item_choose_document, data);
        this.editType = editType;
        this.choiceType = choiceType;
    }

    @Override
    protected void convert(BaseViewHolder helper, PDFFileInfo item) {
        helper.setText(R.id.tv_name, item.getFileName());
        helper.setText(R.id.tv_size, FileUtils.FormatFileSize(item.getFileSize()));
        ImageView imageView = helper.getView(R.id.img);

        // Only the value "audio" switches to the audio icon; any other choiceType shows the PDF
        // icon.
        if (choiceType.equals("audio")) {
            imageView.setImageResource(R.drawable.icon_add_audio);
        } else {
            imageView.setImageResource(R.drawable.icon_pdf);
        }

        if (editType == 6) { //多选
            // In multi-select mode a row is marked by membership in choicePdfList, not by its
            // position, so marks follow the items if the data is reordered.
            if (choicePdfList.contains(item)) {
                helper.getView(R.id.img_select).setBackgroundResource(R.drawable.select_choice);
            } else {
                helper.getView(R.id.img_select).setBackgroundResource(R.drawable.select_normal);
            }
        } else {
            if (currentPosition == getItemPosition(item)) {
                helper.getView(R.id.img_select).setBackgroundResource(R.drawable.select_choice);
            } else {
                helper.getView(R.id.img_select).setBackgroundResource(R.drawable.select_normal);
            }
        }
    }

    public int getCurrentPosition() {
        // Past-the-end indexes reset to 0 as in ChooseDocumentAdapter, while -1 is kept.
        currentPosition = currentPosition < getData().size() ? currentPosition : 0;
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        if (this.currentPosition != currentPosition) {
            this.currentPosition = currentPosition;
            notifyDataSetChanged();
        }
    }

    //文件多个选择
    public void clearMultipleChoicePdfList() {
        // The list is emptied without a redraw, so the rows keep their marks until the next
        // notify.
        choicePdfList.clear();
    }

    public void addMultipleChoicePdfList(PDFFileInfo item) {
        // Toggles the item: tapping an already selected file removes it, and tapping any other
        // file adds it at the end.
        if (choicePdfList.contains(item)) {
            choicePdfList.remove(item);
        } else {
            choicePdfList.add(item);
        }
        notifyDataSetChanged();
    }

    public List<PDFFileInfo> getMultipleChoicePdfList() {
        // Returns the adapter's own list, so changes made by the caller also change what is
        // marked.
        return choicePdfList;
    }

    /**
     * 根据文件获取文件信息
     */
    public static PDFFileInfo getFileInfoFromFile(File file) {
        PDFFileInfo info = new PDFFileInfo();
        info.setFileName(file.getName());
        info.setFilePath(file.getPath());
        info.setFileSize(file.length());
        info.setTime(file.lastModified());
        // The common name is the file name without its last extension: "a.b.pdf" gives "a.b".
        // Names with no dot, or with a dot only at the start such as ".pdf", leave it unset.
        int pointIndex = file.getName().lastIndexOf(".");
        if (pointIndex > 0) {
            info.setCommonName(file.getName().substring(0, pointIndex));
        }
        return info;
    }
}

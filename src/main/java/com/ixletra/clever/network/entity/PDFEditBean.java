/*
 * Mutable, Serializable holder of a bitmap path, a page number, a file size kept as a long and a
 * selection flag, each behind a getter/setter pair.
 */
package com.ixletra.clever.network.entity;

import java.io.Serializable;

public class PDFEditBean implements Serializable {

    private String bitmapPath;
    private int currentPage;
    private long fileSize;
    private boolean isSelect;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }


    public String getBitmapPath() {
        return bitmapPath;
    }

    public void setBitmapPath(String bitmapPath) {
        this.bitmapPath = bitmapPath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * The boolean property is named select: the getter is isSelect and the setter is setSelect,
     * writing the isSelect field.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }
}

package com.ixletra.clever.network.entity;

import java.io.Serializable;

/**
 * One file on the device as the file lists show it. Serializable so it can travel in a Bundle
 * under "pdfContent"; equality is identity.
 */
public class PDFFileInfo implements Serializable {

    private String fileName;
    private String filePath;
    private long fileSize;
    private long time;
    //不含扩展名的文件名
    private String commonName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Last-modified time in milliseconds; the lists sort on it, newest first.
     */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setCommonName(String commonName) {
        this.commonName = commonName;
    }
}

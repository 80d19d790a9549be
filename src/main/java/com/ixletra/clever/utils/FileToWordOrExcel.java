package com.ixletra.clever.utils;

import com.model.common.utils.FileUtils;
import com.model.common.utils.common.StringUtils;
import com.ixletra.clever.network.BaiDuQueryNet;
import com.ixletra.clever.network.entity.BaiDuBean;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * PDF转Word/Excel: uploads the PDF to Baidu's document conversion, polls for the result and
 * downloads the converted file into the pocketScan folder. Callbacks arrive on the main thread.
 */
public class FileToWordOrExcel {
    //结果查询次数与间隔(秒)
    private static final int MAX_QUERY_COUNT = 15;
    private static final long QUERY_DELAY = 2;

    private final String name;
    private final String pdfBase64;
    private final String pageCount;
    //"doc" 或 "xls"
    private final String toDocType;
    private OnFileSaveListener listener;
    private int queryCount = 0;

    public interface OnFileSaveListener {
        void onFileSaveSuccess(String filePath);

        /**
         * Code 101 means the result was not ready after polling; taskId names the task.
         */
        void onFileSaveFailure(int code, String msg, String taskId);
    }

    public FileToWordOrExcel(String name, String pdfBase64, String pageCount, String toDocType) {
        this.name = name;
        this.pdfBase64 = pdfBase64;
        this.pageCount = pageCount;
        this.toDocType = toDocType;
    }

    public void uploadDocConvert(OnFileSaveListener listener) {
        this.listener = listener;
        BaiDuQueryNet.uploadDocConvert(pdfBase64, pageCount, new BaiDuQueryNet.QueryNetOrCallback() {
            @Override
            public void success(BaiDuBean baiDuBean) {
                if (baiDuBean == null || StringUtils.isEmpty(baiDuBean.task_id)) {
                    listener.onFileSaveFailure(-1, "文件转换失败,请稍后再试~", null);
                } else {
                    queryResult(baiDuBean.task_id);
                }
            }

            @Override
            public void error(int code, String msg) {
                listener.onFileSaveFailure(code, msg, null);
            }
        });
    }

    /**
     * Asks for the result after QUERY_DELAY seconds, again until the file address is there or
     * MAX_QUERY_COUNT queries were made.
     */
    private void queryResult(String taskId) {
        Observable.timer(QUERY_DELAY, TimeUnit.SECONDS).subscribe(t -> BaiDuQueryNet.getDocConvert(taskId, new BaiDuQueryNet.QueryNetCallback() {
            @Override
            public void success(BaiDuBean baiDuBean) {
                BaiDuBean.DocResultDTO data = baiDuBean == null ? null : baiDuBean.result_data;
                String url = data == null ? null : "xls".equals(toDocType) ? data.excel : data.word;
                if (!StringUtils.isEmpty(url)) {
                    download(url, taskId);
                } else if (++queryCount < MAX_QUERY_COUNT) {
                    queryResult(taskId);
                } else {
                    listener.onFileSaveFailure(101, "文件正在转换中,请稍后再试~", taskId);
                }
            }

            @Override
            public void error(int code, String msg) {
                listener.onFileSaveFailure(code, msg, taskId);
            }
        }));
    }

    /**
     * Downloads on the io scheduler; both outcomes reach the listener on the main thread.
     */
    private void download(String url, String taskId) {
        Observable.fromCallable(() -> {
            File file = FileUtils.createFileName(FileEditUtils.getRootSaveFile().getAbsolutePath(), name, "xls".equals(toDocType) ? "xls" : "docx");
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                 FileOutputStream fos = new FileOutputStream(file)) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("HTTP " + response.code());
                }
                fos.write(response.body().bytes());
            } catch (IOException e) {
                // A failed download leaves no partial file behind.
                file.delete();
                throw e;
            }
            return file.getAbsolutePath();
        }).compose(FileEditUtils.applySchedulers()).subscribe(listener::onFileSaveSuccess,
                throwable -> listener.onFileSaveFailure(-1, "文件下载失败,请稍后再试~", taskId));
    }
}

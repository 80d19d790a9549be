/*
 * Shows a dialog that cannot be cancelled, with page progress as "current/total" text and a
 * progress bar whose maximum is the total page count. The constructor fixes the total and draws
 * the starting state, and later calls to updateContent change only the current page.
 */
package com.ixletra.clever.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.ixletra.clever.databinding.DialogPdfLoadBinding;

/**
 * 类功能:进度条loading
 */
public class PDFLoadingDialog extends Dialog
{

    private final int currentPage;
    private final int totalPage;

    private DialogPdfLoadBinding binding;

    public PDFLoadingDialog(@NonNull Context context, int currentPage, int totalPage)
    {
        super(context);
        this.currentPage = currentPage;
        this.totalPage = totalPage;
        initView();
    }

    private void initView()
    {
        binding = DialogPdfLoadBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The back key and outside taps cannot close it, so whoever shows it must also dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        binding.dialogLoadTv.setText(currentPage + "/" + totalPage);
        // The maximum is set before the progress because a ProgressBar clamps progress to its max,
        // which defaults to 100; with 150/300, setting progress first would stop at 100.
        binding.dialogLoadPb.setMax(totalPage);
        binding.dialogLoadPb.setProgress(currentPage);
    }

    /**
     * The total stays the one given to the constructor; for example, a dialog built with total 12
     * shows "5/12" after updateContent(5).
     */
    public void updateContent(int currentPage)
    {
        if(binding != null)
        {
            binding.dialogLoadTv.setText(currentPage + "/" + totalPage);
            binding.dialogLoadPb.setProgress(currentPage);
        }
    }
}

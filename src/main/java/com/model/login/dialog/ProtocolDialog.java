/*
 * Builds the consent dialog from dialog_show_initial and reports the user's choice to an
 * OnDialogClickListener after closing itself.
 */
package com.model.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.model.common.ui.RouteHelper;
import com.model.login.R;

/**
 * First-launch consent: the protocol text, a link to the privacy policy, disagree and agree.
 * Back and outside touches do not close it.
 */
public class ProtocolDialog extends Dialog {

    public ProtocolDialog(@NonNull Context context, OnDialogClickListener listener) {
        super(context, com.model.common.R.style.customDialog);
        setContentView(R.layout.dialog_show_initial);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.tvPrivacy).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("title", "隐私政策");
            bundle.putString("url", "https://app-site.example/privacy.html");
            // Hands the title and url to RouteHelper.goWeb; the dialog is not dismissed here, so a
            // choice is still required afterwards.
            RouteHelper.goWeb(bundle);
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            // Both buttons dismiss before calling the listener, so the listener runs with the
            // dialog already closed.
            dismiss();
            listener.onCancel();
        });
        findViewById(R.id.tv_sure).setOnClickListener(v -> {
            dismiss();
            listener.onConfirm();
        });
    }
}

/*
 * Reports which of a dialog's two buttons was pressed, cancel or confirm.
 */
package com.model.login.dialog;

public interface OnDialogClickListener {
    void onCancel();

    void onConfirm();
}

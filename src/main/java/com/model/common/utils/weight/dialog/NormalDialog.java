/*
 * Shows a confirm dialog with one or two buttons: Builder collects texts, a colour, listeners and
 * a type, with 确定/取消 and two buttons as defaults, and build passes the Builder itself to the
 * private constructor. The constructor copies texts and colour into the dialog_normal views once.
 * The click lambdas keep the Builder and read its listener only when clicked, so a listener set
 * after build still takes effect.
 */
package com.model.common.utils.weight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.model.common.R;

/**
 * 通用提示弹窗：标题、提示文字、取消/确定两个按钮。Built through Builder. Either button closes the
 * dialog first, then calls its listener.
 */
public class NormalDialog extends Dialog {

    /**
     * Dialog type with both buttons; any other type shows the positive button only.
     */
    public static final int TYPE_TWO_BUTTONS = 1;

    public interface OnButtonClickListener {
        void onClick(NormalDialog dialog, View view);
    }

    /**
     * Only Builder.build creates a dialog, styled by the customDialog theme.
     */
    private NormalDialog(Context context, Builder builder) {
        super(context, R.style.customDialog);
        setContentView(R.layout.dialog_normal);

        TextView title = findViewById(R.id.tv_title);
        TextView tip = findViewById(R.id.tv_content);
        TextView negative = findViewById(R.id.tv_cancel);
        TextView positive = findViewById(R.id.tv_sure);

        // An empty title hides the title line.
        if (builder.title == null || builder.title.isEmpty()) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(builder.title);
        }
        // A null tip shows as empty text, since TextView treats null as "".
        tip.setText(builder.tip);

        positive.setText(builder.positiveName);
        positive.setOnClickListener(v -> {
            dismiss();
            // The listener receives this dialog already dismissed, so calling dismiss again there
            // is unneeded.
            if (builder.positiveListener != null) builder.positiveListener.onClick(this, v);
        });

        // Any other type, e.g. setDialogType(0), hides the negative button, and its name, colour
        // and listener are ignored.
        if (builder.dialogType == TYPE_TWO_BUTTONS) {
            negative.setText(builder.negativeName);
            // Null means no colour was set, so the layout's own text colour stays.
            if (builder.negativeColor != null) negative.setTextColor(builder.negativeColor);
            negative.setOnClickListener(v -> {
                dismiss();
                if (builder.negativeListener != null) builder.negativeListener.onClick(this, v);
            });
        } else {
            negative.setVisibility(View.GONE);
        }
    }

    public static class Builder {
        private int dialogType = TYPE_TWO_BUTTONS;
        private String title;
        private String tip;
        private String positiveName = "确定";
        private String negativeName = "取消";
        private Integer negativeColor;
        private OnButtonClickListener positiveListener;
        private OnButtonClickListener negativeListener;

        public Builder setDialogType(int dialogType) {
            this.dialogType = dialogType;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTip(String tip) {
            this.tip = tip;
            return this;
        }

        public Builder setPositiveName(String positiveName) {
            this.positiveName = positiveName;
            return this;
        }

        public Builder setNegativeName(String negativeName) {
            this.negativeName = negativeName;
            return this;
        }

        /**
         * A colour value (not a resource id) for the negative button's text.
         */
        public Builder setNegativeColor(int colorInt) {
            // Boxed into an Integer so that null can mean "not set".
            this.negativeColor = colorInt;
            return this;
        }

        public Builder setPositiveListener(OnButtonClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        /**
         * Without a listener the negative button only closes the dialog.
         */
        public Builder setNegativeListener(OnButtonClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public NormalDialog build(Context context) {
            // Each call makes a new dialog from the same Builder; the caller still has to call
            // show().
            return new NormalDialog(context, this);
        }
    }
}

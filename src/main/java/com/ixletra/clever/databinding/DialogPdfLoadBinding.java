/*
 * Binds the dialog_pdf_load layout, a LinearLayout root holding a ProgressBar and a TextView for a
 * loading dialog. inflate builds the layout and passes it to bind, which requires both children to
 * be present and otherwise throws.
 */
package com.ixletra.clever.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixletra.clever.R;

public final class DialogPdfLoadBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ProgressBar dialogLoadPb;

    @NonNull
    public final TextView dialogLoadTv;

    private DialogPdfLoadBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar dialogLoadPb,
            @NonNull TextView dialogLoadTv) {
        this.rootView = rootView;
        this.dialogLoadPb = dialogLoadPb;
        this.dialogLoadTv = dialogLoadTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPdfLoadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPdfLoadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only, and attaching is done by addView.
        // attachToParent=true with a null parent dereferences null.
        View root = inflater.inflate(R.layout.dialog_pdf_load, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPdfLoadBinding bind(@NonNull View rootView) {
        // Each lookup stores its ID first so a missing view can be reported by name.
        int id;
        // A missing child jumps out of this block to the throw below, so the constructor only ever
        // receives non-null views.
        missingId: {
            id = R.id.dialog_load_pb;
            // The lookup searches below rootView, not rootView itself. A view with this ID but a
            // different class throws ClassCastException on assignment.
            ProgressBar dialogLoadPb = ViewBindings.findChildViewById(rootView, id);
            if (dialogLoadPb == null) {
                break missingId;
            }

            id = R.id.dialog_load_tv;
            TextView dialogLoadTv = ViewBindings.findChildViewById(rootView, id);
            if (dialogLoadTv == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new DialogPdfLoadBinding((LinearLayout) rootView, dialogLoadPb, dialogLoadTv);
        }
        // The message names whichever of the two IDs was checked last, which is the first one that
        // failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

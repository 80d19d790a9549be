/*
 * Binds the item_choose_document layout: two ImageViews and two TextViews under a ConstraintLayout
 * root, which is also exposed as itemContent. inflate passes new views to bind, which looks up the
 * four children in order. bind throws on the first child it cannot find, naming that ID.
 */
package com.ixletra.clever.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixletra.clever.R;

public final class ItemChooseDocumentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView img;

    @NonNull
    public final ImageView imgSelect;

    /**
     * This is the root itself, because bind casts rootView into it. getRoot() and itemContent are
     * the same object.
     */
    @NonNull
    public final ConstraintLayout itemContent;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvSize;

    private ItemChooseDocumentBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView img,
            @NonNull ImageView imgSelect, @NonNull ConstraintLayout itemContent,
            @NonNull TextView tvName, @NonNull TextView tvSize) {
        this.rootView = rootView;
        this.img = img;
        this.imgSelect = imgSelect;
        this.itemContent = itemContent;
        this.tvName = tvName;
        this.tvSize = tvSize;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemChooseDocumentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemChooseDocumentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the root's layout params. With attachToParent=true, a null parent
        // dereferences null in addView.
        View root = inflater.inflate(R.layout.item_choose_document, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemChooseDocumentBinding bind(@NonNull View rootView) {
        // Each lookup stores its ID first so a missing view can be reported by name.
        int id;
        // The success path returns inside this labelled block, and every break leads to the throw
        // below it.
        missingId: {
            id = R.id.img;
            // The lookup searches below the root only. A view with this ID but a different class
            // throws ClassCastException.
            ImageView img = ViewBindings.findChildViewById(rootView, id);
            if (img == null) {
                break missingId;
            }

            id = R.id.img_select;
            ImageView imgSelect = ViewBindings.findChildViewById(rootView, id);
            if (imgSelect == null) {
                break missingId;
            }

            // The root's own ID cannot be found by the child search, so the root is cast instead.
            // id is left at img_select, and the next lookup overwrites it before any break.
            ConstraintLayout itemContent = (ConstraintLayout) rootView;

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_size;
            TextView tvSize = ViewBindings.findChildViewById(rootView, id);
            if (tvSize == null) {
                break missingId;
            }

            // This is the second cast of the same root, and both casts require a ConstraintLayout.
            return new ItemChooseDocumentBinding((ConstraintLayout) rootView, img, imgSelect,
                    itemContent, tvName, tvSize);
        }
        // Reports the first missing ID. For example, if tv_name is absent, tv_size is not checked
        // and the message ends with the full resource name of tv_name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the item_change_pager layout, a RelativeLayout holding an ImageView and a TextView, which
 * appears to be used as one page or list item. inflate or an existing view goes through bind,
 * which requires both children and otherwise throws.
 */
package com.ixletra.clever.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixletra.clever.R;

public final class ItemChangePagerBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView itemImage;

    @NonNull
    public final TextView tvPager;

    private ItemChangePagerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView itemImage,
            @NonNull TextView tvPager) {
        this.rootView = rootView;
        this.itemImage = itemImage;
        this.tvPager = tvPager;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemChangePagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemChangePagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Pass the parent so the root's layout params match it. attachToParent must stay false
        // when the parent is null, because addView is called on it directly.
        View root = inflater.inflate(R.layout.item_change_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemChangePagerBinding bind(@NonNull View rootView) {
        // Each lookup stores its ID first so a missing view can be reported by name.
        int id;
        // Breaking out of this block skips the return and reaches the throw, so no binding is
        // built with a null view.
        missingId: {
            id = R.id.item_image;
            // The search covers descendants of rootView, not rootView itself. A view of another
            // class under this ID throws ClassCastException.
            ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
            if (itemImage == null) {
                break missingId;
            }

            id = R.id.tv_pager;
            TextView tvPager = ViewBindings.findChildViewById(rootView, id);
            if (tvPager == null) {
                break missingId;
            }

            // A root that is not a RelativeLayout fails this cast with ClassCastException.
            return new ItemChangePagerBinding((RelativeLayout) rootView, itemImage, tvPager);
        }
        // The message names item_image when it is missing, and tv_pager only if item_image was
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the fragment_home layout: two ConstraintLayout panels, a RecyclerView, seven TextViews and
 * a plain View under a LinearLayout root. inflate turns the layout resource into views and hands
 * them to bind. bind looks up each of the eleven children in field order and stops at the first
 * one that is missing. Only when all are found does it call the private constructor, so callers
 * never see a partially filled binding.
 */
package com.ixletra.clever.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixletra.clever.R;

public final class FragmentHomeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout layoutGetWord;

    @NonNull
    public final ConstraintLayout layoutScanFile;

    @NonNull
    public final RecyclerView recyclerTool;

    @NonNull
    public final TextView tvAllTool;

    @NonNull
    public final TextView tvHot;

    @NonNull
    public final TextView tvScanDesc;

    @NonNull
    public final TextView tvScanTitle;

    @NonNull
    public final TextView tvTips;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvTool;

    /**
     * This field is typed as plain View, so any view class with this ID is accepted and no
     * ClassCastException can come from its type.
     */
    @NonNull
    public final View viewBanner;

    private FragmentHomeBinding(@NonNull LinearLayout rootView,
            @NonNull ConstraintLayout layoutGetWord, @NonNull ConstraintLayout layoutScanFile,
            @NonNull RecyclerView recyclerTool, @NonNull TextView tvAllTool, @NonNull TextView tvHot,
            @NonNull TextView tvScanDesc, @NonNull TextView tvScanTitle, @NonNull TextView tvTips,
            @NonNull TextView tvTitle, @NonNull TextView tvTool, @NonNull View viewBanner) {
        this.rootView = rootView;
        this.layoutGetWord = layoutGetWord;
        this.layoutScanFile = layoutScanFile;
        this.recyclerTool = recyclerTool;
        this.tvAllTool = tvAllTool;
        this.tvHot = tvHot;
        this.tvScanDesc = tvScanDesc;
        this.tvScanTitle = tvScanTitle;
        this.tvTips = tvTips;
        this.tvTitle = tvTitle;
        this.tvTool = tvTool;
        this.viewBanner = viewBanner;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent only shapes the root's layout params, and attaching happens through
        // addView. If attachToParent is true, the parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomeBinding bind(@NonNull View rootView) {
        // Each lookup stores its ID first so a missing view can be reported by name.
        int id;
        // Breaking out of this labelled block is the single failure route. Success returns from
        // inside the block, so the code after it runs only for a missing view.
        missingId: {
            id = R.id.layout_get_word;
            // Each lookup searches the root's descendants, not the root. A found view of another
            // class throws ClassCastException here rather than yielding null.
            ConstraintLayout layoutGetWord = ViewBindings.findChildViewById(rootView, id);
            if (layoutGetWord == null) {
                break missingId;
            }

            id = R.id.layout_scan_file;
            ConstraintLayout layoutScanFile = ViewBindings.findChildViewById(rootView, id);
            if (layoutScanFile == null) {
                break missingId;
            }

            // Here the ID is recyclerTool, a different resource ID from the recycler_tool that
            // FragmentToolBinding looks up.
            id = R.id.recyclerTool;
            RecyclerView recyclerTool = ViewBindings.findChildViewById(rootView, id);
            if (recyclerTool == null) {
                break missingId;
            }

            id = R.id.tvAllTool;
            TextView tvAllTool = ViewBindings.findChildViewById(rootView, id);
            if (tvAllTool == null) {
                break missingId;
            }

            id = R.id.tvHot;
            TextView tvHot = ViewBindings.findChildViewById(rootView, id);
            if (tvHot == null) {
                break missingId;
            }

            id = R.id.tvScanDesc;
            TextView tvScanDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvScanDesc == null) {
                break missingId;
            }

            id = R.id.tvScanTitle;
            TextView tvScanTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvScanTitle == null) {
                break missingId;
            }

            id = R.id.tvTips;
            TextView tvTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tvTool;
            TextView tvTool = ViewBindings.findChildViewById(rootView, id);
            if (tvTool == null) {
                break missingId;
            }

            id = R.id.view_banner;
            View viewBanner = ViewBindings.findChildViewById(rootView, id);
            if (viewBanner == null) {
                break missingId;
            }

            // The cast requires the inflated root to be a LinearLayout.
            return new FragmentHomeBinding((LinearLayout) rootView, layoutGetWord, layoutScanFile,
                    recyclerTool, tvAllTool, tvHot, tvScanDesc, tvScanTitle, tvTips, tvTitle,
                    tvTool, viewBanner);
        }
        // Only the first absent ID is reported. For example, if tvTips is missing, tvTitle, tvTool
        // and view_banner are never looked up, and the message carries the full resource name of
        // tvTips.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

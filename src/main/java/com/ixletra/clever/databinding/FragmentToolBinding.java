/*
 * Binds the fragment_tool layout, whose single child of interest is a RecyclerView under a
 * LinearLayout root. inflate builds the layout and passes it to bind, which throws naming the ID
 * if the list is missing.
 */
package com.ixletra.clever.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixletra.clever.R;

public final class FragmentToolBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView recyclerTool;

    private FragmentToolBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView recyclerTool) {
        this.rootView = rootView;
        this.recyclerTool = recyclerTool;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentToolBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentToolBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent affects only the root's layout params, and attaching is done by addView. If
        // attachToParent is true, the parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_tool, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentToolBinding bind(@NonNull View rootView) {
        // Each lookup stores its ID first so a missing view can be reported by name.
        int id;
        missingId: {
            // The ID here is recycler_tool, which is not the recyclerTool ID that
            // FragmentHomeBinding uses, so the two layouts cannot share a lookup.
            id = R.id.recycler_tool;
            RecyclerView recyclerTool = ViewBindings.findChildViewById(rootView, id);
            if (recyclerTool == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new FragmentToolBinding((LinearLayout) rootView, recyclerTool);
        }
        // Reached only when recycler_tool is absent below the root, so that is always the name
        // reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

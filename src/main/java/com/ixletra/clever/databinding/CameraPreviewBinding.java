/*
 * Wraps the camera_preview layout, whose only bound view is its RelativeLayout root, so no child
 * lookups are needed.
 */
package com.ixletra.clever.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixletra.clever.R;

public final class CameraPreviewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;

    /**
     * This is the same object as the private root field, exposed publicly under the layout root's
     * ID name.
     */
    @NonNull
    public final RelativeLayout rootView;

    private CameraPreviewBinding(@NonNull RelativeLayout root, @NonNull RelativeLayout rootView) {
        this.root = root;
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static CameraPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraPreviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.camera_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CameraPreviewBinding bind(@NonNull View rootView) {
        // With no child lookups, this check is the only validation bind performs. It fails fast
        // with the parameter name instead of failing later on a null root.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other class throws ClassCastException here.
        RelativeLayout rootView_ = (RelativeLayout) rootView;
        return new CameraPreviewBinding(rootView_, rootView_);
    }
}

/*
 * Binds the fragment_take_pic layout. The only child it looks up is a CameraFocusView, and the
 * root ConstraintLayout is exposed a second time as layoutScanCodeCl. inflate feeds a new layout
 * into bind, which throws if the focus view is absent.
 */
package com.ixletra.clever.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixletra.clever.R;
import com.ixletra.clever.utils.weight.camera.CameraFocusView;

public final class FragmentTakePicBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This view type comes from the app's own camera utilities, so the layout must declare that
     * exact class under this ID.
     */
    @NonNull
    public final CameraFocusView cameraFocus;

    @NonNull
    public final ConstraintLayout layoutScanCodeCl;

    private FragmentTakePicBinding(@NonNull ConstraintLayout rootView,
            @NonNull CameraFocusView cameraFocus, @NonNull ConstraintLayout layoutScanCodeCl) {
        this.rootView = rootView;
        this.cameraFocus = cameraFocus;
        this.layoutScanCodeCl = layoutScanCodeCl;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTakePicBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTakePicBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // If attachToParent is true, the parent must be non-null, because addView is called on it
        // directly.
        View root = inflater.inflate(R.layout.fragment_take_pic, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTakePicBinding bind(@NonNull View rootView) {
        // Each lookup stores its ID first so a missing view can be reported by name.
        int id;
        // A missing camera_focus jumps past the return to the throw after this block.
        missingId: {
            id = R.id.camera_focus;
            // The lookup searches below the root only. A view of a different class under this ID
            // throws ClassCastException.
            CameraFocusView cameraFocus = ViewBindings.findChildViewById(rootView, id);
            if (cameraFocus == null) {
                break missingId;
            }

            // The root carries the layout_scan_code_cl ID, which the child search would not find,
            // so the field is filled by casting rootView. getRoot() and layoutScanCodeCl are
            // therefore the same object.
            ConstraintLayout layoutScanCodeCl = (ConstraintLayout) rootView;

            return new FragmentTakePicBinding((ConstraintLayout) rootView, cameraFocus,
                    layoutScanCodeCl);
        }
        // Only camera_focus can be named here, since it is the single ID that is looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the fragment_take_translate layout: a CameraFocusView, a language LinearLayout and a
 * TextView under a ConstraintLayout root that is also exposed as layoutScanCodeCl. inflate creates
 * the views and passes them to bind. bind resolves the children in order and throws naming the
 * first missing ID, so a constructed binding always holds non-null views.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixletra.clever.R;
import com.ixletra.clever.utils.weight.camera.CameraFocusView;

public final class FragmentTakeTranslateBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CameraFocusView cameraFocus;

    @NonNull
    public final LinearLayout layoutLanguage;

    @NonNull
    public final ConstraintLayout layoutScanCodeCl;

    @NonNull
    public final TextView translateLanguage;

    private FragmentTakeTranslateBinding(@NonNull ConstraintLayout rootView,
            @NonNull CameraFocusView cameraFocus, @NonNull LinearLayout layoutLanguage,
            @NonNull ConstraintLayout layoutScanCodeCl, @NonNull TextView translateLanguage) {
        this.rootView = rootView;
        this.cameraFocus = cameraFocus;
        this.layoutLanguage = layoutLanguage;
        this.layoutScanCodeCl = layoutScanCodeCl;
        this.translateLanguage = translateLanguage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTakeTranslateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTakeTranslateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only determines the root's layout params. attachToParent=true
        // with a null parent dereferences null in addView.
        View root = inflater.inflate(R.layout.fragment_take_translate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTakeTranslateBinding bind(@NonNull View rootView) {
        // Each lookup stores its ID first so a missing view can be reported by name.
        int id;
        // Every failed lookup breaks here to the shared error path, and a complete set returns
        // from inside the block.
        missingId: {
            id = R.id.camera_focus;
            // Searches descendants, excluding the root. A matching ID with a different view class
            // throws ClassCastException on assignment.
            CameraFocusView cameraFocus = ViewBindings.findChildViewById(rootView, id);
            if (cameraFocus == null) {
                break missingId;
            }

            id = R.id.layoutLanguage;
            LinearLayout layoutLanguage = ViewBindings.findChildViewById(rootView, id);
            if (layoutLanguage == null) {
                break missingId;
            }

            // This is the root itself under its own ID, which findChildViewById cannot match, so
            // it is cast instead. id is not updated here, so a failure in the next lookup reports
            // translate_language.
            ConstraintLayout layoutScanCodeCl = (ConstraintLayout) rootView;

            id = R.id.translate_language;
            TextView translateLanguage = ViewBindings.findChildViewById(rootView, id);
            if (translateLanguage == null) {
                break missingId;
            }

            // The root cast and the earlier layoutScanCodeCl cast refer to the same object, and
            // both require a ConstraintLayout root.
            return new FragmentTakeTranslateBinding((ConstraintLayout) rootView, cameraFocus,
                    layoutLanguage, layoutScanCodeCl, translateLanguage);
        }
        // The message names the first of camera_focus, layoutLanguage or translate_language that
        // was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Holds typed references to every view of the activity_take layout, which has a camera preview, a
 * focus view, a capture button, a pager and a bottom tab strip. Callers get an instance from
 * inflate, which builds the layout, or from bind, which wraps a view that already exists. bind
 * checks that every required child is present before the constructor runs. After that, each public
 * field is a direct handle that needs no further findViewById calls.
 */
package com.ixletra.clever.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.ixletra.clever.R;
import com.ixletra.clever.utils.weight.camera.CameraFocusView;
import com.ixletra.clever.utils.weight.fling.FlingRecycleView;

/**
 * Instances exist only through bind, because the constructor is private, so every field is known
 * to be non-null once an object exists.
 */
public final class ActivityTakeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FlingRecycleView bottomTab;

    @NonNull
    public final CameraFocusView cameraFocus;

    @NonNull
    public final TextView choosePic;

    @NonNull
    public final FrameLayout fContainer;

    @NonNull
    public final ImageButton imageBack;

    @NonNull
    public final ConstraintLayout layoutOperate;

    /**
     * This is the root ConstraintLayout itself, not a child: bind casts rootView into this field,
     * so layoutTake == getRoot().
     */
    @NonNull
    public final ConstraintLayout layoutTake;

    @NonNull
    public final PreviewView previewView;

    @NonNull
    public final Button takePicture;

    @NonNull
    public final ViewPager viewPager;

    private ActivityTakeBinding(@NonNull ConstraintLayout rootView, @NonNull FlingRecycleView bottomTab,
            @NonNull CameraFocusView cameraFocus, @NonNull TextView choosePic,
            @NonNull FrameLayout fContainer, @NonNull ImageButton imageBack,
            @NonNull ConstraintLayout layoutOperate, @NonNull ConstraintLayout layoutTake,
            @NonNull PreviewView previewView, @NonNull Button takePicture,
            @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.bottomTab = bottomTab;
        this.cameraFocus = cameraFocus;
        this.choosePic = choosePic;
        this.fContainer = fContainer;
        this.imageBack = imageBack;
        this.layoutOperate = layoutOperate;
        this.layoutTake = layoutTake;
        this.previewView = previewView;
        this.takePicture = takePicture;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTakeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTakeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout params are built for it, while attaching
        // is left to addView below. A null parent is allowed only when attachToParent is false,
        // because otherwise parent.addView dereferences null.
        View root = inflater.inflate(R.layout.activity_take, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTakeBinding bind(@NonNull View rootView) {
        // Each lookup stores its ID first so a missing view can be reported by name.
        int id;
        // Any failed lookup breaks out of this labelled block to the error path below, so the
        // success path can only leave through the return inside it.
        missingId: {
            id = R.id.bottomTab;
            // findChildViewById searches the root's descendants but not the root itself. If the
            // view found under an ID has a different class, the assignment throws
            // ClassCastException rather than returning null.
            FlingRecycleView bottomTab = ViewBindings.findChildViewById(rootView, id);
            if (bottomTab == null) {
                break missingId;
            }

            id = R.id.camera_focus;
            CameraFocusView cameraFocus = ViewBindings.findChildViewById(rootView, id);
            if (cameraFocus == null) {
                break missingId;
            }

            id = R.id.choose_pic;
            TextView choosePic = ViewBindings.findChildViewById(rootView, id);
            if (choosePic == null) {
                break missingId;
            }

            id = R.id.fContainer;
            FrameLayout fContainer = ViewBindings.findChildViewById(rootView, id);
            if (fContainer == null) {
                break missingId;
            }

            id = R.id.image_back;
            ImageButton imageBack = ViewBindings.findChildViewById(rootView, id);
            if (imageBack == null) {
                break missingId;
            }

            id = R.id.layout_operate;
            ConstraintLayout layoutOperate = ViewBindings.findChildViewById(rootView, id);
            if (layoutOperate == null) {
                break missingId;
            }

            // There is no lookup here because layout_take is the root's own ID, which
            // findChildViewById would not match. A root that is not a ConstraintLayout fails this
            // cast with ClassCastException.
            ConstraintLayout layoutTake = (ConstraintLayout) rootView;

            id = R.id.preview_view;
            PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
            if (previewView == null) {
                break missingId;
            }

            id = R.id.take_picture;
            Button takePicture = ViewBindings.findChildViewById(rootView, id);
            if (takePicture == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new ActivityTakeBinding((ConstraintLayout) rootView, bottomTab, cameraFocus,
                    choosePic, fContainer, imageBack, layoutOperate, layoutTake, previewView,
                    takePicture, viewPager);
        }
        // id still holds the first ID whose lookup failed, and later IDs are never checked. For
        // example, if preview_view is absent, the message ends with that view's full resource name
        // in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

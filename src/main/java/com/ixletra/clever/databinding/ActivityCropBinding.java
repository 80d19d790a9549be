/*
 * Wraps the inflated activity_crop layout, giving typed access to the CropImageView and the four
 * text controls for confirming, full scope and rotating left or right. inflate produces the tree
 * and bind looks each view up in a fixed order, returning the binding only once all five are
 * found. BaseActivity reaches the three-argument inflate reflectively, passing a null parent and
 * false.
 */
package com.ixletra.clever.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixletra.clever.R;

import me.pqpo.smartcropperlib.view.CropImageView;

/**
 * Holds the views of R.layout.activity_crop. bind succeeds only when all five views are present,
 * so no field is null.
 */
public final class ActivityCropBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSure;

  @NonNull
  public final CropImageView ivCrop;

  @NonNull
  public final TextView tvAllScope;

  @NonNull
  public final TextView tvRotateLeft;

  @NonNull
  public final TextView tvRotateRight;

  private ActivityCropBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSure,
      @NonNull CropImageView ivCrop, @NonNull TextView tvAllScope, @NonNull TextView tvRotateLeft,
      @NonNull TextView tvRotateRight) {
    this.rootView = rootView;
    this.btnSure = btnSure;
    this.ivCrop = ivCrop;
    this.tvAllScope = tvAllScope;
    this.tvRotateLeft = tvRotateLeft;
    this.tvRotateRight = tvRotateRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the parent only supplies layout params; with attachToParent true the
    // parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.activity_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCropBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The first missing view ends the search: if iv_crop is absent, the rotate views are never
    // looked up and the message names iv_crop even when they are missing too.
    missingId: {
      id = R.id.btn_sure;
      TextView btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.iv_crop;
      // The generic lookup is cast at this assignment, so a view with this id that is not a
      // CropImageView throws ClassCastException here rather than returning null.
      CropImageView ivCrop = ViewBindings.findChildViewById(rootView, id);
      if (ivCrop == null) {
        break missingId;
      }

      id = R.id.tv_all_scope;
      TextView tvAllScope = ViewBindings.findChildViewById(rootView, id);
      if (tvAllScope == null) {
        break missingId;
      }

      id = R.id.tv_rotate_left;
      TextView tvRotateLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvRotateLeft == null) {
        break missingId;
      }

      id = R.id.tv_rotate_right;
      TextView tvRotateRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRotateRight == null) {
        break missingId;
      }

      // The root is cast as well; a layout whose root is not a LinearLayout fails with
      // ClassCastException.
      return new ActivityCropBinding((LinearLayout) rootView, btnSure, ivCrop, tvAllScope,
          tvRotateLeft, tvRotateRight);
    }
    // Converts the last id tried into its "package:id/name" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

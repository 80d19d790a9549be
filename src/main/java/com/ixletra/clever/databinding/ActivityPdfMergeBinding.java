/*
 * Binds the activity_pdf_merge layout, holding its bottom ConstraintLayout, a RecyclerView and a
 * TextView in final fields. Either inflate overload inflates the layout and passes the root to
 * bind. bind looks up each id and throws a NullPointerException naming the first one missing, so a
 * returned instance has no null fields.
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

public final class ActivityPdfMergeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout bottomCl;

  @NonNull
  public final RecyclerView mergeRv;

  @NonNull
  public final TextView tvOut;

  /**
   * Private, so bind is the only way to create an instance, after every view is found.
   */
  private ActivityPdfMergeBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout bottomCl, @NonNull RecyclerView mergeRv, @NonNull TextView tvOut) {
    this.rootView = rootView;
    this.bottomCl = bottomCl;
    this.mergeRv = mergeRv;
    this.tvOut = tvOut;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfMergeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfMergeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params during inflation; a true flag with a null parent fails
    // at addView with NullPointerException.
    View root = inflater.inflate(R.layout.activity_pdf_merge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfMergeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Checks run bottom_cl, merge_rv, tvOut; the first missing id is the one reported.
    missingId: {
      id = R.id.bottom_cl;
      ConstraintLayout bottomCl = ViewBindings.findChildViewById(rootView, id);
      if (bottomCl == null) {
        break missingId;
      }

      id = R.id.merge_rv;
      RecyclerView mergeRv = ViewBindings.findChildViewById(rootView, id);
      if (mergeRv == null) {
        break missingId;
      }

      id = R.id.tvOut;
      TextView tvOut = ViewBindings.findChildViewById(rootView, id);
      if (tvOut == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityPdfMergeBinding((LinearLayout) rootView, bottomCl, mergeRv, tvOut);
    }
    // Resolves the id to its package:type/entry name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

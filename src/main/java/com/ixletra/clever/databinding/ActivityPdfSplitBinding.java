/*
 * Binds the activity_pdf_split layout, keeping its bottom bar, title bar include, output
 * container, two text views and a RecyclerView in final fields. Either inflate overload inflates
 * the layout and passes the root to bind; a caller can also pass an existing root to bind. bind
 * resolves ids in a fixed order and throws a NullPointerException naming the first one it cannot
 * find. The title bar is not stored as a view but wrapped in its own AppTitleBarBinding, so its
 * children are reached through that object.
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

import com.model.common.databinding.AppTitleBarBinding;
import com.ixletra.clever.R;

public final class ActivityPdfSplitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout bottomCl;

  /**
   * Wraps the view under id layout_bar; callers go through this nested binding for the title bar's
   * own views.
   */
  @NonNull
  public final AppTitleBarBinding layoutBar;

  @NonNull
  public final LinearLayout layoutOut;

  @NonNull
  public final TextView selectTv;

  @NonNull
  public final RecyclerView splitRv;

  @NonNull
  public final TextView totalPage;

  /**
   * Private, so instances come only from bind once every view has been found.
   */
  private ActivityPdfSplitBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout bottomCl,
      @NonNull AppTitleBarBinding layoutBar, @NonNull LinearLayout layoutOut,
      @NonNull TextView selectTv, @NonNull RecyclerView splitRv, @NonNull TextView totalPage) {
    this.rootView = rootView;
    this.bottomCl = bottomCl;
    this.layoutBar = layoutBar;
    this.layoutOut = layoutOut;
    this.selectTv = selectTv;
    this.splitRv = splitRv;
    this.totalPage = totalPage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfSplitBinding inflate(@NonNull LayoutInflater inflater) {
    // Defaults to no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfSplitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching waits for the flag, which needs a
    // non-null parent or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_pdf_split, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfSplitBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups follow field order, so only the first missing view among several is reported.
    missingId: {
      id = R.id.bottom_cl;
      ConstraintLayout bottomCl = ViewBindings.findChildViewById(rootView, id);
      if (bottomCl == null) {
        break missingId;
      }

      id = R.id.layout_bar;
      // Taken as a plain View because the include is handed to AppTitleBarBinding.bind on the next
      // step rather than cast.
      View layoutBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutBar == null) {
        break missingId;
      }
      AppTitleBarBinding binding_layoutBar = AppTitleBarBinding.bind(layoutBar);

      id = R.id.layout_out;
      LinearLayout layoutOut = ViewBindings.findChildViewById(rootView, id);
      if (layoutOut == null) {
        break missingId;
      }

      id = R.id.select_tv;
      TextView selectTv = ViewBindings.findChildViewById(rootView, id);
      if (selectTv == null) {
        break missingId;
      }

      id = R.id.split_rv;
      RecyclerView splitRv = ViewBindings.findChildViewById(rootView, id);
      if (splitRv == null) {
        break missingId;
      }

      id = R.id.total_page;
      TextView totalPage = ViewBindings.findChildViewById(rootView, id);
      if (totalPage == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout, even though every
      // lookup succeeded.
      return new ActivityPdfSplitBinding((LinearLayout) rootView, bottomCl, binding_layoutBar,
          layoutOut, selectTv, splitRv, totalPage);
    }
    // Turns the failing id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

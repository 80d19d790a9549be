/*
 * Wraps the inflated activity_change_pager layout so callers reach its confirm button, recycler
 * view and page-size label as typed fields. Both inflate methods hand the new tree to bind, which
 * checks each view and builds the single instance; BaseActivity finds the three-argument inflate
 * by reflection and calls it with a null parent and false.
 */
package com.ixletra.clever.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixletra.clever.R;

/**
 * Holds the views of R.layout.activity_change_pager. bind accepts the layout only when all three
 * views exist.
 */
public final class ActivityChangePagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSure;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvPageSize;

  private ActivityChangePagerBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSure,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvPageSize) {
    this.rootView = rootView;
    this.btnSure = btnSure;
    this.recyclerView = recyclerView;
    this.tvPageSize = tvPageSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach false lets the parent supply layout params while
    // the add happens just below; attachToParent true needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.activity_change_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePagerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The lookups run in field order, so when several views are missing only the first is
    // reported: with btn_sure and tv_page_size both absent, the message names btn_sure.
    missingId: {
      id = R.id.btn_sure;
      TextView btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_page_size;
      TextView tvPageSize = ViewBindings.findChildViewById(rootView, id);
      if (tvPageSize == null) {
        break missingId;
      }

      // The root itself is cast, so a layout whose root is not a LinearLayout fails here with
      // ClassCastException.
      return new ActivityChangePagerBinding((LinearLayout) rootView, btnSure, recyclerView,
          tvPageSize);
    }
    // id still holds the last id tried; getResourceName turns it into the "package:id/name" form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

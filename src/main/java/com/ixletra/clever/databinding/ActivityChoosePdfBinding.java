/*
 * Wraps the inflated activity_choose_pdf layout, exposing its file list and operation label as
 * typed fields. inflate builds the view tree and passes it to bind, which returns a binding only
 * when both views are found.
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
 * Holds the views of R.layout.activity_choose_pdf. The banner sits in an id-less include, so it has
 * no field here.
 */
public final class ActivityChoosePdfBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerPdf;

  @NonNull
  public final TextView tvOperation;

  private ActivityChoosePdfBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerPdf, @NonNull TextView tvOperation) {
    this.rootView = rootView;
    this.recyclerPdf = recyclerPdf;
    this.tvOperation = tvOperation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChoosePdfBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the XML root are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChoosePdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the add is done below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_choose_pdf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChoosePdfBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // recycler_pdf is looked up before tv_operation, so if both are missing the message names
      // recycler_pdf.
      id = R.id.recycler_pdf;
      RecyclerView recyclerPdf = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPdf == null) {
        break missingId;
      }

      id = R.id.tv_operation;
      TextView tvOperation = ViewBindings.findChildViewById(rootView, id);
      if (tvOperation == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new ActivityChoosePdfBinding((LinearLayout) rootView, recyclerPdf, tvOperation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

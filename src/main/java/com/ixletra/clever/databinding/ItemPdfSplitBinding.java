/*
 * Wraps the item_pdf_split layout, holding its selection image, preview image and label as final
 * fields. Inflation and binding are separate entry points. The inflate overloads create a fresh
 * tree and pass it on, while bind accepts any existing root and resolves the three children by id
 * in a fixed order.
 */
package com.ixletra.clever.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixletra.clever.R;

public final class ItemPdfSplitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgSelect;

  @NonNull
  public final ImageView pdfSplitIv;

  @NonNull
  public final TextView pdfSplitTv;

  private ItemPdfSplitBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgSelect,
      @NonNull ImageView pdfSplitIv, @NonNull TextView pdfSplitTv) {
    this.rootView = rootView;
    this.imgSelect = imgSelect;
    this.pdfSplitIv = pdfSplitIv;
    this.pdfSplitTv = pdfSplitTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPdfSplitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPdfSplitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root the parent's layout params,
    // and the explicit add afterwards keeps a single attach path, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_pdf_split, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPdfSplitBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // img_select is checked first, so when several children are absent the exception names
      // img_select ahead of pdf_split_iv and pdf_split_tv.
      id = R.id.img_select;
      ImageView imgSelect = ViewBindings.findChildViewById(rootView, id);
      if (imgSelect == null) {
        break missingId;
      }

      id = R.id.pdf_split_iv;
      ImageView pdfSplitIv = ViewBindings.findChildViewById(rootView, id);
      if (pdfSplitIv == null) {
        break missingId;
      }

      id = R.id.pdf_split_tv;
      TextView pdfSplitTv = ViewBindings.findChildViewById(rootView, id);
      if (pdfSplitTv == null) {
        break missingId;
      }

      return new ItemPdfSplitBinding((ConstraintLayout) rootView, imgSelect, pdfSplitIv,
          pdfSplitTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

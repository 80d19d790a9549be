/*
 * Gives typed access to the item_pdf_merge row: its root, an image, a number label and a plain
 * View named waterView. bind treats the root itself as itemRoot and looks up the other three
 * children in order, throwing with the resource name of the first one it cannot find. The inflate
 * overloads only create the tree and delegate to bind.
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

public final class ItemPdfMergeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as the private rootView, so code needing the root can use either this field or
   * getRoot().
   */
  @NonNull
  public final ConstraintLayout itemRoot;

  @NonNull
  public final ImageView pdfMergeIv;

  @NonNull
  public final TextView pdfMergeNum;

  @NonNull
  public final View waterView;

  private ItemPdfMergeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemRoot, @NonNull ImageView pdfMergeIv,
      @NonNull TextView pdfMergeNum, @NonNull View waterView) {
    this.rootView = rootView;
    this.itemRoot = itemRoot;
    this.pdfMergeIv = pdfMergeIv;
    this.pdfMergeNum = pdfMergeNum;
    this.waterView = waterView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPdfMergeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPdfMergeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pdf_merge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPdfMergeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is taken directly rather than searched for, because the child lookups below only
      // look beneath the root and would not match the root's own id.
      ConstraintLayout itemRoot = (ConstraintLayout) rootView;

      id = R.id.pdf_merge_iv;
      ImageView pdfMergeIv = ViewBindings.findChildViewById(rootView, id);
      if (pdfMergeIv == null) {
        break missingId;
      }

      id = R.id.pdf_merge_num;
      TextView pdfMergeNum = ViewBindings.findChildViewById(rootView, id);
      if (pdfMergeNum == null) {
        break missingId;
      }

      id = R.id.water_view;
      // Looked up as a plain View, so its actual widget class in the layout does not matter to
      // this binding.
      View waterView = ViewBindings.findChildViewById(rootView, id);
      if (waterView == null) {
        break missingId;
      }

      return new ItemPdfMergeBinding((ConstraintLayout) rootView, itemRoot, pdfMergeIv, pdfMergeNum,
          waterView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

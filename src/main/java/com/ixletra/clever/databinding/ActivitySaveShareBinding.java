/*
 * Binds the activity_save_share layout, holding an ImageView and three LinearLayout containers in
 * final fields of one object. Either inflate overload inflates the layout and forwards the root to
 * bind, which a caller may also call with an existing root. bind looks up each id and throws a
 * NullPointerException naming the first absent one, so every field of a returned binding is
 * non-null.
 */
package com.ixletra.clever.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixletra.clever.R;

public final class ActivitySaveShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageShow;

  @NonNull
  public final LinearLayout outLongPicture;

  @NonNull
  public final LinearLayout outPDF;

  @NonNull
  public final LinearLayout outPicture;

  /**
   * Private, so only bind creates instances, after every view has been checked for null.
   */
  private ActivitySaveShareBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageShow,
      @NonNull LinearLayout outLongPicture, @NonNull LinearLayout outPDF,
      @NonNull LinearLayout outPicture) {
    this.rootView = rootView;
    this.imageShow = imageShow;
    this.outLongPicture = outLongPicture;
    this.outPDF = outPDF;
    this.outPicture = outPicture;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySaveShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is unattached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySaveShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation; with the flag true, a null
    // parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_save_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySaveShareBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Checks run imageShow, outLongPicture, outPDF, outPicture; if several are missing, only the
    // first is named.
    missingId: {
      id = R.id.imageShow;
      ImageView imageShow = ViewBindings.findChildViewById(rootView, id);
      if (imageShow == null) {
        break missingId;
      }

      id = R.id.outLongPicture;
      LinearLayout outLongPicture = ViewBindings.findChildViewById(rootView, id);
      if (outLongPicture == null) {
        break missingId;
      }

      id = R.id.outPDF;
      LinearLayout outPDF = ViewBindings.findChildViewById(rootView, id);
      if (outPDF == null) {
        break missingId;
      }

      id = R.id.outPicture;
      LinearLayout outPicture = ViewBindings.findChildViewById(rootView, id);
      if (outPicture == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivitySaveShareBinding((LinearLayout) rootView, imageShow, outLongPicture,
          outPDF, outPicture);
    }
    // Resolves the id to its package:type/entry resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_scan_result layout, holding three TextViews and an ImageView in final fields
 * of one object. Either inflate overload inflates the layout and forwards the root to bind, which
 * also accepts a root inflated elsewhere. bind resolves each id in turn and throws a
 * NullPointerException naming the first missing one, so a returned binding never holds a null
 * view.
 */
package com.ixletra.clever.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixletra.clever.R;

public final class ActivityScanResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView backDesc;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final TextView backName;

  @NonNull
  public final TextView backSee;

  /**
   * Private, so bind is the only way to create an instance, and only after every view is found.
   */
  private ActivityScanResultBinding(@NonNull LinearLayout rootView, @NonNull TextView backDesc,
      @NonNull ImageView backImage, @NonNull TextView backName, @NonNull TextView backSee) {
    this.rootView = rootView;
    this.backDesc = backDesc;
    this.backImage = backImage;
    this.backName = backName;
    this.backSee = backSee;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; attaching is separate and needs a non-null parent
    // when the flag is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_scan_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanResultBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run backDesc, backImage, backName, backSee; the first null one is reported.
    missingId: {
      id = R.id.backDesc;
      TextView backDesc = ViewBindings.findChildViewById(rootView, id);
      if (backDesc == null) {
        break missingId;
      }

      id = R.id.backImage;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.backName;
      TextView backName = ViewBindings.findChildViewById(rootView, id);
      if (backName == null) {
        break missingId;
      }

      id = R.id.backSee;
      TextView backSee = ViewBindings.findChildViewById(rootView, id);
      if (backSee == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActivityScanResultBinding((LinearLayout) rootView, backDesc, backImage, backName,
          backSee);
    }
    // Converts the id to its package:type/entry resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

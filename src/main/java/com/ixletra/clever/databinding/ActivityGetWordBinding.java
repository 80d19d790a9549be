/*
 * Binds the activity_get_word layout, exposing its scroll container and three text views as final
 * fields of one object. Callers either inflate the layout through an inflate overload or pass an
 * existing root to bind; both routes end in bind. bind resolves each id and throws a
 * NullPointerException naming the first one it cannot find. The root LinearLayout is reachable
 * both through getRoot and through the rootContainer field.
 */
package com.ixletra.clever.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixletra.clever.R;

public final class ActivityGetWordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * Same object as the root: bind fills it by casting rootView, with no id lookup.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvShare;

  /**
   * Private, so only bind creates instances, after checking each view for null.
   */
  private ActivityGetWordBinding(@NonNull LinearLayout rootView,
      @NonNull NestedScrollView nestedScrollView, @NonNull LinearLayout rootContainer,
      @NonNull TextView tvContent, @NonNull TextView tvCopy, @NonNull TextView tvShare) {
    this.rootView = rootView;
    this.nestedScrollView = nestedScrollView;
    this.rootContainer = rootContainer;
    this.tvContent = tvContent;
    this.tvCopy = tvCopy;
    this.tvShare = tvShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGetWordBinding inflate(@NonNull LayoutInflater inflater) {
    // Defaults to no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGetWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is a separate step, so bind sees the
    // same root either way.
    View root = inflater.inflate(R.layout.activity_get_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGetWordBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run nestedScrollView, tv_content, tvCopy, tvShare; the first null one decides which
    // id the exception reports.
    missingId: {
      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvCopy;
      TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tvShare;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      return new ActivityGetWordBinding((LinearLayout) rootView, nestedScrollView, rootContainer,
          tvContent, tvCopy, tvShare);
    }
    // Converts the id to its package:type/entry resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

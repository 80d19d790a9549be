/*
 * Binds the layout_edit_bottom layout, a LinearLayout root holding four text views, and exposes
 * each as a final field. The root type is LinearLayout rather than ConstraintLayout, which shows
 * in getRoot's return type and in the cast inside bind. bind checks btn_out, tv_add_picture,
 * tv_change_page and tv_edit in that order and throws with the first missing one's resource name.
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

public final class LayoutEditBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnOut;

  @NonNull
  public final TextView tvAddPicture;

  @NonNull
  public final TextView tvChangePage;

  @NonNull
  public final TextView tvEdit;

  private LayoutEditBottomBinding(@NonNull LinearLayout rootView, @NonNull TextView btnOut,
      @NonNull TextView tvAddPicture, @NonNull TextView tvChangePage, @NonNull TextView tvEdit) {
    this.rootView = rootView;
    this.btnOut = btnOut;
    this.tvAddPicture = tvAddPicture;
    this.tvChangePage = tvChangePage;
    this.tvEdit = tvEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEditBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false, because the addView call below needs
    // it otherwise.
    View root = inflater.inflate(R.layout.layout_edit_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditBottomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_out;
      TextView btnOut = ViewBindings.findChildViewById(rootView, id);
      if (btnOut == null) {
        break missingId;
      }

      id = R.id.tv_add_picture;
      TextView tvAddPicture = ViewBindings.findChildViewById(rootView, id);
      if (tvAddPicture == null) {
        break missingId;
      }

      id = R.id.tv_change_page;
      TextView tvChangePage = ViewBindings.findChildViewById(rootView, id);
      if (tvChangePage == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; any other root type
      // throws ClassCastException here even when all four children were found.
      return new LayoutEditBottomBinding((LinearLayout) rootView, btnOut, tvAddPicture, tvChangePage,
          tvEdit);
    }
    // If, say, tv_change_page is missing, btn_out and tv_add_picture were found and tv_edit was
    // never checked, and the message names tv_change_page.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the popup_choose_language layout, a RelativeLayout root holding one RecyclerView, and
 * exposes that list as recyclerLanguage. The inflate overloads create the tree and hand it to
 * bind, which either wraps the root with the found list or throws naming the list's id.
 */
package com.ixletra.clever.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixletra.clever.R;

public final class PopupChooseLanguageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerLanguage;

  private PopupChooseLanguageBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerLanguage) {
    this.rootView = rootView;
    this.recyclerLanguage = recyclerLanguage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupChooseLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupChooseLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent forced to false returns the layout's own root rather than the
    // parent, and bind needs that root to be the RelativeLayout.
    View root = inflater.inflate(R.layout.popup_choose_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupChooseLanguageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recycler_language;
      RecyclerView recyclerLanguage = ViewBindings.findChildViewById(rootView, id);
      if (recyclerLanguage == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout to match getRoot's declared type, so any other root
      // type throws ClassCastException here.
      return new PopupChooseLanguageBinding((RelativeLayout) rootView, recyclerLanguage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

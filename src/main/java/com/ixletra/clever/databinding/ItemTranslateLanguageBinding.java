/*
 * Holds the choice icon and language label of the item_translate_language layout behind a
 * ConstraintLayout root. bind resolves the icon and then the label by id, and either builds the
 * binding or throws with the name of the missing one. The inflate overloads only produce the tree
 * that bind consumes.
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

public final class ItemTranslateLanguageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemChoice;

  @NonNull
  public final TextView itemLanguage;

  private ItemTranslateLanguageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView itemChoice, @NonNull TextView itemLanguage) {
    this.rootView = rootView;
    this.itemChoice = itemChoice;
    this.itemLanguage = itemLanguage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTranslateLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent layout params, so the caller must add getRoot() to a
    // container itself for it to be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTranslateLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_translate_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTranslateLanguageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.item_choice;
      ImageView itemChoice = ViewBindings.findChildViewById(rootView, id);
      if (itemChoice == null) {
        break missingId;
      }

      id = R.id.item_language;
      TextView itemLanguage = ViewBindings.findChildViewById(rootView, id);
      if (itemLanguage == null) {
        break missingId;
      }

      return new ItemTranslateLanguageBinding((ConstraintLayout) rootView, itemChoice,
          itemLanguage);
    }
    // id still holds the constant of the failed lookup, so getResourceName turns it into a
    // readable package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

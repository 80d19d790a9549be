/*
 * Wraps the activity_edit layout in one object whose final fields point at its views, so callers
 * reach them without repeated id lookups. Either inflate overload builds the view tree and hands
 * it to bind, or a caller passes an already inflated root to bind directly. bind resolves each
 * required id in a fixed order and passes the results to the private constructor. If any id is
 * absent, binding stops with a NullPointerException naming it, so an instance exists only when
 * every field is filled. The title bar include is exposed as its own AppTitleBarBinding, not as a
 * plain view.
 */
package com.ixletra.clever.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.model.common.databinding.AppTitleBarBinding;
import com.ixletra.clever.R;

public final class ActivityEditBinding implements ViewBinding {
  /**
   * The view handed to bind and returned by getRoot; it is the same object as rootContainer.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnOut;

  @NonNull
  public final ImageButton checkLeft;

  @NonNull
  public final ImageButton checkRight;

  /**
   * Wraps the view found under id layout_bar, so callers reach the title bar's children through
   * this nested binding.
   */
  @NonNull
  public final AppTitleBarBinding layoutBar;

  @NonNull
  public final LinearLayout layoutPage;

  @NonNull
  public final RecyclerView recyclerEffect;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Filled without an id lookup: bind casts the root itself, so this and getRoot() return the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final ConstraintLayout showCl;

  @NonNull
  public final TextView tvAddPicture;

  @NonNull
  public final TextView tvChangePage;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvPageTotal;

  @NonNull
  public final TextView tvRealTake;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityEditBinding(@NonNull LinearLayout rootView, @NonNull TextView btnOut,
      @NonNull ImageButton checkLeft, @NonNull ImageButton checkRight,
      @NonNull AppTitleBarBinding layoutBar, @NonNull LinearLayout layoutPage,
      @NonNull RecyclerView recyclerEffect, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout rootContainer, @NonNull ConstraintLayout showCl,
      @NonNull TextView tvAddPicture, @NonNull TextView tvChangePage, @NonNull TextView tvEdit,
      @NonNull TextView tvPageTotal, @NonNull TextView tvRealTake) {
    this.rootView = rootView;
    this.btnOut = btnOut;
    this.checkLeft = checkLeft;
    this.checkRight = checkRight;
    this.layoutBar = layoutBar;
    this.layoutPage = layoutPage;
    this.recyclerEffect = recyclerEffect;
    this.recyclerView = recyclerView;
    this.rootContainer = rootContainer;
    this.showCl = showCl;
    this.tvAddPicture = tvAddPicture;
    this.tvChangePage = tvChangePage;
    this.tvEdit = tvEdit;
    this.tvPageTotal = tvPageTotal;
    this.tvRealTake = tvRealTake;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from the
    // parent while leaving attachment to the next step; a true flag with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so binding rules are the same whether the caller inflated the
    // layout or not.
    return bind(root);
  }

  @NonNull
  public static ActivityEditBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups follow field order, so when several views are missing only the first in this
    // sequence is reported.
    missingId: {
      id = R.id.btn_out;
      TextView btnOut = ViewBindings.findChildViewById(rootView, id);
      if (btnOut == null) {
        break missingId;
      }

      id = R.id.check_left;
      ImageButton checkLeft = ViewBindings.findChildViewById(rootView, id);
      if (checkLeft == null) {
        break missingId;
      }

      id = R.id.check_right;
      ImageButton checkRight = ViewBindings.findChildViewById(rootView, id);
      if (checkRight == null) {
        break missingId;
      }

      id = R.id.layout_bar;
      // Fetched as a plain View because the include is wrapped by AppTitleBarBinding.bind below
      // rather than cast.
      View layoutBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutBar == null) {
        break missingId;
      }
      AppTitleBarBinding binding_layoutBar = AppTitleBarBinding.bind(layoutBar);

      id = R.id.layout_page;
      LinearLayout layoutPage = ViewBindings.findChildViewById(rootView, id);
      if (layoutPage == null) {
        break missingId;
      }

      id = R.id.recycler_effect;
      RecyclerView recyclerEffect = ViewBindings.findChildViewById(rootView, id);
      if (recyclerEffect == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException instead of the
      // missing-view error.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.showCl;
      ConstraintLayout showCl = ViewBindings.findChildViewById(rootView, id);
      if (showCl == null) {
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

      id = R.id.tv_page_total;
      TextView tvPageTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTotal == null) {
        break missingId;
      }

      id = R.id.tvRealTake;
      TextView tvRealTake = ViewBindings.findChildViewById(rootView, id);
      if (tvRealTake == null) {
        break missingId;
      }

      // Reached only after every lookup returned a view, so no field of the result is null.
      return new ActivityEditBinding((LinearLayout) rootView, btnOut, checkLeft, checkRight,
          binding_layoutBar, layoutPage, recyclerEffect, recyclerView, rootContainer, showCl,
          tvAddPicture, tvChangePage, tvEdit, tvPageTotal, tvRealTake);
    }
    // Turns the numeric id into its package:type/entry resource name so the message names the
    // layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

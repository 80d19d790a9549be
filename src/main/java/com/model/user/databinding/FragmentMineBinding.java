/*
 * Holds typed references to the child views of the fragment_mine layout, so callers reach them
 * without repeated lookups. Both inflate overloads inflate that layout and pass the root to bind.
 * bind finds each required child by ID and either builds the binding or throws, naming the first
 * ID it could not find. Every field is final and set once in the private constructor, so one
 * binding always describes a single inflated tree.
 */
package com.model.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.model.user.R;

public final class FragmentMineBinding implements ViewBinding {
  /**
   * The inflated root view. bind casts the view it is given to LinearLayout, so the layout's root
   * element must be a LinearLayout or that cast fails.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout layoutUser;

  @NonNull
  public final TextView notLogin;

  @NonNull
  public final TextView tvBuy;

  @NonNull
  public final TextView tvCoins;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvDocument;

  /**
   * Unlike the camelCase fields around it, this field is looked up by the snake_case ID
   * tv_feedback, and tvPrivacy below by tv_privacy.
   */
  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvSetting;

  @NonNull
  public final TextView userCounts;

  @NonNull
  public final ImageView userHeader;

  @NonNull
  public final LinearLayout userInfo;

  @NonNull
  public final TextView userName;

  /**
   * Private and called only from bind once every lookup has succeeded, which is what makes every
   * field non-null.
   */
  private FragmentMineBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout layoutUser, @NonNull TextView notLogin, @NonNull TextView tvBuy,
      @NonNull TextView tvCoins, @NonNull TextView tvDesc, @NonNull TextView tvDocument,
      @NonNull TextView tvFeedback, @NonNull TextView tvPrivacy, @NonNull TextView tvSetting,
      @NonNull TextView userCounts, @NonNull ImageView userHeader, @NonNull LinearLayout userInfo,
      @NonNull TextView userName) {
    this.rootView = rootView;
    this.layoutUser = layoutUser;
    this.notLogin = notLogin;
    this.tvBuy = tvBuy;
    this.tvCoins = tvCoins;
    this.tvDesc = tvDesc;
    this.tvDocument = tvDocument;
    this.tvFeedback = tvFeedback;
    this.tvPrivacy = tvPrivacy;
    this.tvSetting = tvSetting;
    this.userCounts = userCounts;
    this.userHeader = userHeader;
    this.userInfo = userInfo;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so nothing is attached and the root's XML layout params have no
   * container to be resolved against.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater so that it returns the inflated root rather than the
    // parent. Attaching is then done by hand with addView, only when asked.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // The labelled block lets each failed lookup break out with id still holding the ID just
    // tried. The block is left normally only through the return, so reaching the code after it
    // means some lookup failed.
    missingId: {
      id = R.id.layoutUser;
      ConstraintLayout layoutUser = ViewBindings.findChildViewById(rootView, id);
      if (layoutUser == null) {
        break missingId;
      }

      id = R.id.notLogin;
      TextView notLogin = ViewBindings.findChildViewById(rootView, id);
      if (notLogin == null) {
        break missingId;
      }

      id = R.id.tvBuy;
      TextView tvBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvBuy == null) {
        break missingId;
      }

      id = R.id.tvCoins;
      TextView tvCoins = ViewBindings.findChildViewById(rootView, id);
      if (tvCoins == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvDocument;
      TextView tvDocument = ViewBindings.findChildViewById(rootView, id);
      if (tvDocument == null) {
        break missingId;
      }

      // The ID here is tv_feedback even though the field is tvFeedback; tv_privacy below pairs
      // with tvPrivacy in the same way.
      id = R.id.tv_feedback;
      TextView tvFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tvSetting;
      TextView tvSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvSetting == null) {
        break missingId;
      }

      id = R.id.userCounts;
      TextView userCounts = ViewBindings.findChildViewById(rootView, id);
      if (userCounts == null) {
        break missingId;
      }

      id = R.id.userHeader;
      ImageView userHeader = ViewBindings.findChildViewById(rootView, id);
      if (userHeader == null) {
        break missingId;
      }

      id = R.id.userInfo;
      LinearLayout userInfo = ViewBindings.findChildViewById(rootView, id);
      if (userInfo == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout, matching the rootView field's type.
      return new FragmentMineBinding((LinearLayout) rootView, layoutUser, notLogin, tvBuy, tvCoins,
          tvDesc, tvDocument, tvFeedback, tvPrivacy, tvSetting, userCounts, userHeader, userInfo,
          userName);
    }
    // Turns the numeric ID into its resource name, in the form package:type/entry, so the
    // exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates or wraps the splash layout and exposes its root through ViewBinding; both inflate forms
 * end in bind, which does the cast and builds the binding.
 */
package com.model.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.model.login.R;

/**
 * The root FrameLayout (id splash_container) doubles as splashContainer, so both fields hold the
 * same view.
 */
public final class ActivitySplashBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final FrameLayout splashContainer;

  private ActivitySplashBinding(FrameLayout rootView, FrameLayout splashContainer) {
    this.rootView = rootView;
    this.splashContainer = splashContainer;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivitySplashBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySplashBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching, so attaching happens only through addView below; the parent is
    // still passed so that the root's layout params can be built from it.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivitySplashBinding bind(View rootView) {
    // Checks for null first, so the error names the argument instead of failing later at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the layout root is not a FrameLayout.
    FrameLayout splashContainer = (FrameLayout) rootView;
    return new ActivitySplashBinding((FrameLayout) rootView, splashContainer);
  }
}

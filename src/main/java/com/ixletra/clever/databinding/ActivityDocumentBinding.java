/*
 * Wraps the inflated activity_document layout, exposing the path label, the file list and the
 * delete and share controls as typed fields. inflate builds the view tree and passes it to bind,
 * which looks the four views up in order and returns a binding only when all of them exist.
 */
package com.ixletra.clever.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixletra.clever.R;

/**
 * Holds the views of R.layout.activity_document. bind succeeds only when all four views are
 * present, so no field is null.
 */
public final class ActivityDocumentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView filePath;

  @NonNull
  public final RecyclerView recyclerFile;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvShare;

  private ActivityDocumentBinding(@NonNull LinearLayout rootView, @NonNull TextView filePath,
      @NonNull RecyclerView recyclerFile, @NonNull TextView tvDelete, @NonNull TextView tvShare) {
    this.rootView = rootView;
    this.filePath = filePath;
    this.recyclerFile = recyclerFile;
    this.tvDelete = tvDelete;
    this.tvShare = tvShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gives the root its layout params; the add happens
    // below, and attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDocumentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups go file_path, recycler_file, tv_delete, tv_share; if tv_delete and tv_share are both
    // missing, only tv_delete is reported.
    missingId: {
      id = R.id.file_path;
      TextView filePath = ViewBindings.findChildViewById(rootView, id);
      if (filePath == null) {
        break missingId;
      }

      id = R.id.recycler_file;
      RecyclerView recyclerFile = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFile == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      // The root is cast too, so a root that is not a LinearLayout throws ClassCastException.
      return new ActivityDocumentBinding((LinearLayout) rootView, filePath, recyclerFile, tvDelete,
          tvShare);
    }
    // For a missing share control the message ends in "<package>:id/tv_share", built from the id
    // left in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package com.galdarel.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.R;

/**
 * Binding of layout_reaction: the row of reactions shown over a pressed message.
 */
public final class LayoutReactionBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final RecyclerView rvReaction;

  public LayoutReactionBinding(@NonNull FrameLayout root, @NonNull RecyclerView rvReaction) {
    this.root = root;
    this.rvReaction = rvReaction;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutReactionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReactionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_reaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only the first required view that cannot be found is named in the exception.
   */
  @NonNull
  public static LayoutReactionBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      RecyclerView rvReaction = (RecyclerView) rootView.findViewById(R.id.rv_reaction);
      if (rvReaction == null) {
        missingId = "rvReaction";
        break missingId;
      }

      return new LayoutReactionBinding((FrameLayout) rootView, rvReaction);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

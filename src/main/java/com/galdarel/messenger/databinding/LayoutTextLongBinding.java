package com.galdarel.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.R;

/**
 * Binding of layout_text_long: a scroll view whose inner container holds a long message and its menu.
 */
public final class LayoutTextLongBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView root;

  @NonNull
  public final ConstraintLayout ctlSecondContainer;

  public LayoutTextLongBinding(@NonNull NestedScrollView root, @NonNull ConstraintLayout ctlSecondContainer) {
    this.root = root;
    this.ctlSecondContainer = ctlSecondContainer;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return root;
  }

  @NonNull
  public static LayoutTextLongBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTextLongBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_text_long, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only the first required view that cannot be found is named in the exception.
   */
  @NonNull
  public static LayoutTextLongBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      ConstraintLayout ctlSecondContainer = (ConstraintLayout) rootView.findViewById(R.id.ctl_second_container);
      if (ctlSecondContainer == null) {
        missingId = "ctlSecondContainer";
        break missingId;
      }

      return new LayoutTextLongBinding((NestedScrollView) rootView, ctlSecondContainer);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

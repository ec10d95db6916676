/*
 * Pairs a ScrollView root with a ConstraintLayout, storing both as given. getRoot returns the
 * ScrollView, so that is what a caller attaches, while the inner layout is reached through
 * llContent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ScrollContainerBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final ConstraintLayout llContent;

  public ScrollContainerBinding(@NonNull ScrollView rootView, @NonNull ConstraintLayout llContent) {
    this.rootView = rootView;
    this.llContent = llContent;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}

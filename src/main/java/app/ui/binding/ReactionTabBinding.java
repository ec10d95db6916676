/*
 * Keeps final, typed references to a small ConstraintLayout-rooted layout with one image, one
 * title text and a divider view, and returns that root from getRoot.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ReactionTabBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final View divider;

  /**
   * divider is typed as plain View, so any view class under it is accepted.
   */
  public ReactionTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView image, @NonNull AppCompatTextView title, @NonNull View divider) {
    this.rootView = rootView;
    // root and rootView refer to one ConstraintLayout.
    this.root = rootView;
    this.image = image;
    this.title = title;
    this.divider = divider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}

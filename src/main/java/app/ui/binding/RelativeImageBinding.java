/*
 * Pairs a RelativeLayout root with one AppCompatImageView inside it. The root and rootView fields
 * are the same reference, and getRoot returns that layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

public final class RelativeImageBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final AppCompatImageView image;

  public RelativeImageBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageView image) {
    this.rootView = rootView;
    this.root = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

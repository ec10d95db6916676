/*
 * Holds one image and one text view under a root typed only as View, so the root's layout-specific
 * methods need a cast.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class SimpleRowBinding2 implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatTextView textView;

  /**
   * Stores the three views as given; no aliases are set.
   */
  public SimpleRowBinding2(@NonNull View rootView, @NonNull AppCompatImageView imageView,
      @NonNull AppCompatTextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

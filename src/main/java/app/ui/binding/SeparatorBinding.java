/*
 * Holds a separator's root, its bottom divider and a LinearLayout of content, all supplied by the
 * caller. The root is typed only as View, so any view can be passed in for it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SeparatorBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final LinearLayout content;

  public SeparatorBinding(@NonNull View rootView, @NonNull View bottomDivider,
      @NonNull LinearLayout content) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.content = content;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

/*
 * Holds a FrameLayout root with an ImageView and a RecyclerView. Each is exposed under two names
 * that share the object: root with rootView, image with closeIcon, and recycler with recyclerView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class LanguageBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final RecyclerView recyclerView;

  /** Other names callers use for the views above. */
  @NonNull
  public final RecyclerView recycler;
  @NonNull
  public final ImageView image;

  /**
   * The constructor only stores references. Setting an adapter or layout manager on the
   * RecyclerView is left to the caller.
   */
  public LanguageBinding(@NonNull FrameLayout rootView, @NonNull ImageView closeIcon,
      @NonNull RecyclerView recyclerView, @NonNull CustomTextView title) {
    this.rootView = rootView;
    this.root = rootView;
    this.closeIcon = closeIcon;
    this.recyclerView = recyclerView;
    this.recycler = recyclerView;
    this.image = closeIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}

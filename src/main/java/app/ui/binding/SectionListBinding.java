/*
 * Holds a section's image, text and RecyclerView under a LinearLayout root. Each is stored once
 * from the constructor with no alias fields, and getRoot returns that LinearLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class SectionListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imageView;

  /**
   * Only the list view is held here; any adapter or layout manager must be set by the code that
   * owns the binding.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView textView;

  public SectionListBinding(@NonNull LinearLayout rootView, @NonNull View background,
      @NonNull AppCompatImageView imageView, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatTextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

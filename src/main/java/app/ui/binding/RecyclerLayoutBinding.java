/*
 * Holds the root, an icon and the RecyclerView of a screen built around one list, and exposes them
 * as final fields. The constructor takes views the caller has already found, and getRoot returns
 * the ConstraintLayout root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class RecyclerLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The two Guideline parameters are Nullable, so layouts without them can still build this
   * binding; the other views are marked NonNull.
   */
  public RecyclerLayoutBinding(@NonNull ConstraintLayout rootView,
      @Nullable Guideline guideline, @Nullable Guideline guideline1,
      @NonNull AppCompatImageView iconView, @NonNull LinearLayout linearLayout,
      @NonNull RecyclerView recyclerView, @NonNull CustomTextView titleText) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

/*
 * Keeps the views of an edit-text-and-button layout under a ConstraintLayout root, set once by the
 * constructor. Most kept views get two field names that refer to the same object, for example
 * editText and customEditText, and button and primaryButton. getRoot returns the ConstraintLayout
 * given as rootView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;

public final class EditTextButtonBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final CustomEditText customEditText;

  @NonNull
  public final FrameLayout flSearch;

  @NonNull
  public final AppCompatImageView search;

  @NonNull
  public final ConstraintLayout layoutSearchButton;

  @NonNull
  public final CustomPrimaryButton primaryButton;

  /** Other names callers use for the views above. */
  @NonNull
  public final CustomPrimaryButton button;
  @NonNull
  public final ConstraintLayout container;
  @NonNull
  public final CustomEditText editText;
  @NonNull
  public final FrameLayout frame;
  @NonNull
  public final AppCompatImageView imageView;

  /**
   * Only the two Guideline parameters are marked nullable, so a caller may pass null for them;
   * every other argument is expected non-null.
   */
  public EditTextButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomEditText customEditText, @NonNull FrameLayout flSearch,
      @NonNull AppCompatImageView updateCancel, @NonNull AppCompatImageView search,
      @Nullable Guideline firstGuideline, @Nullable Guideline secondGuideline,
      @NonNull RelativeLayout relativeLayout, @NonNull ConstraintLayout layoutSearchButton,
      @NonNull CustomPrimaryButton primaryButton, @NonNull AppCompatTextView seeMore) {
    this.rootView = rootView;
    this.root = rootView;
    this.customEditText = customEditText;
    this.flSearch = flSearch;
    this.search = search;
    this.layoutSearchButton = layoutSearchButton;
    this.primaryButton = primaryButton;
    // Aliases from here down share objects with the fields above: container is layoutSearchButton,
    // frame is flSearch and imageView is search.
    this.button = primaryButton;
    this.container = layoutSearchButton;
    this.editText = customEditText;
    this.frame = flSearch;
    this.imageView = search;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

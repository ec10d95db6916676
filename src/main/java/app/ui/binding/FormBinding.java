/*
 * Holds the views of a form: an edit field, a primary button, two icons and two text views, under
 * a root that may be any View. Every view is supplied by the constructor. Alias fields share the
 * objects of the primary fields: inputField is editText, clearIcon is firstIcon, searchIcon is
 * secondIcon, and titleText and hintText are firstText and secondText.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class FormBinding implements ViewBinding {
  @NonNull
  public final View root;

  @NonNull
  public final CustomPrimaryButton primaryButton;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final CustomEditText editText;

  @NonNull
  public final AppCompatImageView firstIcon;

  @NonNull
  public final AppCompatImageView secondIcon;

  @NonNull
  public final CustomTextView firstText;

  @NonNull
  public final CustomTextView secondText;

  /** Other names callers use for the views above. */
  @NonNull
  public final CustomEditText inputField;
  @NonNull
  public final CustomPrimaryButton submitButton, clearButton;
  @NonNull
  public final AppCompatImageView clearIcon, searchIcon;
  @NonNull
  public final CustomTextView titleText, hintText;

  /**
   * Three parameters are ConstraintLayout and three are CustomTextView, so arguments in the wrong
   * order compile but bind the wrong views. firstText and secondText are the second and third
   * CustomTextView arguments, after label.
   */
  public FormBinding(@NonNull View root, @NonNull CustomPrimaryButton primaryButton,
      @NonNull ConstraintLayout container, @NonNull ConstraintLayout innerContainer, @NonNull CustomEditText editText,
      @NonNull AppCompatImageView firstIcon, @NonNull AppCompatImageView secondIcon, @NonNull LinearLayout row,
      @NonNull ConstraintLayout bottomContainer, @NonNull CustomTextView label, @NonNull CustomTextView firstText,
      @NonNull CustomTextView secondText, @NonNull View divider) {
    this.root = root;
    this.primaryButton = primaryButton;
    this.container = container;
    this.editText = editText;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.firstText = firstText;
    this.secondText = secondText;
    this.inputField = editText;
    this.clearIcon = firstIcon;
    // clearButton and submitButton both refer to primaryButton. A View keeps only one click
    // listener, so setting one through either name replaces any listener set through the other.
    this.clearButton = primaryButton;
    this.searchIcon = secondIcon;
    this.submitButton = primaryButton;
    this.titleText = firstText;
    this.hintText = secondText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}

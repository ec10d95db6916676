package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatToggleButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class ToggleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final AppCompatToggleButton toggleOne;

  @NonNull
  public final AppCompatToggleButton toggleTwo;

  @NonNull
  public final CustomTextView firstText;

  @NonNull
  public final CustomTextView secondText;

  @NonNull
  public final CustomTextView valueText;

  @NonNull
  public final CustomTextView labelText;

  /**
   * Of fourteen views only seven are stored. Header, title, content, both labels and both dividers
   * are discarded. Many parameters share a type, so swapping arguments still compiles but binds
   * the wrong view, for example valueText in place of firstText.
   */
  public ToggleBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout header,
      @NonNull CustomTextView title, @NonNull AppCompatImageView icon, @NonNull ConstraintLayout content,
      @NonNull FrameLayout frame, @NonNull AppCompatToggleButton toggleOne, @NonNull AppCompatToggleButton toggleTwo,
      @NonNull CustomTextView valueText, @NonNull CustomTextView labelText, @NonNull CustomTextView firstText,
      @NonNull CustomTextView secondText, @NonNull View firstDivider, @NonNull View secondDivider) {
    this.root = root;
    this.icon = icon;
    this.frame = frame;
    this.toggleOne = toggleOne;
    this.toggleTwo = toggleTwo;
    this.firstText = firstText;
    this.secondText = secondText;
    this.valueText = valueText;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}

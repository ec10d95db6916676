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
  public final AppCompatToggleButton firstToggle;

  @NonNull
  public final AppCompatToggleButton secondToggle;

  @NonNull
  public final CustomTextView firstText;

  @NonNull
  public final CustomTextView secondText;

  /**
   * Of fourteen views only seven are stored. Header, title, content, both labels and both dividers
   * are discarded. Many parameters share a type, so swapping arguments still compiles but binds
   * the wrong view, for example firstLabel in place of firstText.
   */
  public ToggleBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout header,
      @NonNull CustomTextView title, @NonNull AppCompatImageView icon, @NonNull ConstraintLayout content,
      @NonNull FrameLayout frame, @NonNull AppCompatToggleButton firstToggle, @NonNull AppCompatToggleButton secondToggle,
      @NonNull CustomTextView firstLabel, @NonNull CustomTextView secondLabel, @NonNull CustomTextView firstText,
      @NonNull CustomTextView secondText, @NonNull View firstDivider, @NonNull View secondDivider) {
    this.root = root;
    this.icon = icon;
    this.frame = frame;
    this.firstToggle = firstToggle;
    this.secondToggle = secondToggle;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}

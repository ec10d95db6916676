/*
 * Groups a panel's views under a ConstraintLayout root, a CustomPrimaryButton and three text
 * views, each also reachable by a second name.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.CustomPrimaryButton;

public final class PrimaryButtonPanelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final CustomPrimaryButton primaryButton;

  @NonNull
  public final AppCompatTextView tvBoldDark;

  @NonNull
  public final AppCompatTextView tvBoldDarkFootnote;

  @NonNull
  public final AppCompatTextView tvMediumFootnote;

  /** Other names callers use for the views above. */
  @NonNull
  public final AppCompatTextView subtitleText, captionText, titleText;

  public PrimaryButtonPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomPrimaryButton primaryButton, @Nullable ConstraintLayout rowMessage,
      @NonNull AppCompatImageView imageView, @NonNull AppCompatTextView tvBoldDark,
      @NonNull AppCompatTextView tvBoldDarkFootnote, @NonNull AppCompatTextView tvMediumFootnote) {
    this.rootView = rootView;
    this.root = rootView;
    this.primaryButton = primaryButton;
    this.tvBoldDark = tvBoldDark;
    this.tvBoldDarkFootnote = tvBoldDarkFootnote;
    this.tvMediumFootnote = tvMediumFootnote;
    // titleText is tvBoldDark, subtitleText is tvBoldDarkFootnote and captionText is
    // tvMediumFootnote, so the two footnote views map to subtitle and caption.
    this.subtitleText = tvBoldDarkFootnote;
    this.captionText = tvMediumFootnote;
    this.titleText = tvBoldDark;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

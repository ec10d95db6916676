/*
 * Binds a linear layout with a progress bar and custom text views. The constructor renames its
 * arguments: firstText becomes titleText, and secondText fills both subText and subtitleText, so
 * those two names share one view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class ProgressTextBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CustomTextView titleText;

  @NonNull
  public final CustomTextView subText;

  /** Other names callers use for the views above. */
  @NonNull
  public final CustomTextView subtitleText;

  public ProgressTextBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull CustomTextView firstText, @NonNull CustomTextView secondText,
      @NonNull CustomTextView thirdText) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.titleText = firstText;
    this.subText = secondText;
    // Alias of subText; text set through subtitleText is visible through subText as well.
    this.subtitleText = secondText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

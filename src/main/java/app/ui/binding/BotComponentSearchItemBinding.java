/*
 * Holds direct references to a linear-layout row and its two custom text views, so callers can
 * reach them without lookups; the constructor stores the three views and getRoot returns the
 * layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class BotComponentSearchItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomTextView firstText;

  @NonNull
  public final CustomTextView secondText;

  public BotComponentSearchItemBinding(@NonNull LinearLayout rootView, @NonNull CustomTextView firstText,
      @NonNull CustomTextView secondText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

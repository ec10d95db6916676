/*
 * Keeps final, typed references to the views of one inflated layout rooted in a LinearLayout: two
 * frames, two plain images, a rounded selectable image, two inner linear layouts, a download
 * progress button and three texts. The constructor stores each view once and getRoot returns the
 * outer LinearLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.android.library.ui.ImageViewRoundedSelectable;
import com.android.library.ui.loading.DownloadButtonProgress;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class DownloadItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final FrameLayout frameOne;

  @NonNull
  public final FrameLayout frameTwo;

  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final ImageViewRoundedSelectable selectableImage;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final LinearLayout layoutOne;

  @NonNull
  public final LinearLayout layoutTwo;

  @NonNull
  public final DownloadButtonProgress progressButton;

  @NonNull
  public final TextView plainText;

  @NonNull
  public final CustomTextView textOne;

  @NonNull
  public final CustomTextView textTwo;

  /**
   * Arguments are positional and several share a type, so a caller that swaps, say, frameOne and
   * frameTwo still compiles but wires the wrong views; plainText comes last, after textOne and
   * textTwo.
   */
  public DownloadItemBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout frameOne,
      @NonNull FrameLayout frameTwo, @NonNull ImageView imageOne,
      @NonNull ImageViewRoundedSelectable selectableImage, @NonNull ImageView imageTwo,
      @NonNull LinearLayout layoutOne, @NonNull LinearLayout extraLayoutOne,
      @NonNull LinearLayout layoutTwo, @NonNull LinearLayout extraLayoutTwo,
      @NonNull DownloadButtonProgress progressButton, @NonNull CustomTextView textOne,
      @NonNull CustomTextView textTwo, @NonNull TextView plainText) {
    this.rootView = rootView;
    // root and rootView hold the same LinearLayout.
    this.root = rootView;
    this.frameOne = frameOne;
    this.frameTwo = frameTwo;
    this.imageOne = imageOne;
    this.selectableImage = selectableImage;
    this.imageTwo = imageTwo;
    this.layoutOne = layoutOne;
    this.layoutTwo = layoutTwo;
    this.progressButton = progressButton;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.plainText = plainText;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the outer LinearLayout given as rootView, the view a caller adds to a parent.
    return rootView;
  }

}

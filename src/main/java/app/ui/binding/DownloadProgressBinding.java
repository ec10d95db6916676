/*
 * Bundles the views of a download indicator: a progress button, a LinearLayout, three images and
 * three text views, under a root typed only as View. The constructor stores each view and then
 * points several extra names at the same objects, so most views can be reached by two or three
 * fields. Every alias is final and set from a constructor argument, so all the names for a view
 * stay tied to it for the binding's lifetime.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.android.library.ui.loading.DownloadButtonProgress;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class DownloadProgressBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final View root;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final AppCompatImageView material;

  @NonNull
  public final AppCompatImageView material4;

  @NonNull
  public final DownloadButtonProgress progressLoadingButton;

  @NonNull
  public final LinearLayout representLayout;

  @NonNull
  public final CustomTextView textErrorDownload;

  @NonNull
  public final CustomTextView textHintDownload;

  @NonNull
  public final CustomTextView textSizeDownload;

  /** Other names callers use for the views above. */
  @NonNull
  public final ImageView imageOne, ivIcon;
  @NonNull
  public final AppCompatImageView imageTwo, imageThree;
  @NonNull
  public final DownloadButtonProgress progressButton;
  @NonNull
  public final LinearLayout layoutContainer;
  @NonNull
  public final CustomTextView textOne, textTwo, textThree;

  /** Other names callers use for the views above. */
  @NonNull
  public final CustomTextView tvName, tvSize, tvTime;

  public DownloadProgressBinding(@NonNull View rootView, @NonNull ImageView imageView6,
      @NonNull AppCompatImageView material, @NonNull AppCompatImageView material4,
      @NonNull DownloadButtonProgress progressLoadingButton,
      @NonNull LinearLayout representLayout, @NonNull CustomTextView textErrorDownload,
      @NonNull CustomTextView textHintDownload, @NonNull CustomTextView textSizeDownload) {
    this.rootView = rootView;
    this.root = rootView;
    this.imageView6 = imageView6;
    this.material = material;
    this.material4 = material4;
    this.progressLoadingButton = progressLoadingButton;
    this.representLayout = representLayout;
    this.textErrorDownload = textErrorDownload;
    this.textHintDownload = textHintDownload;
    this.textSizeDownload = textSizeDownload;
    // tvName, textOne and textErrorDownload are one view; tvSize, textTwo and textHintDownload are
    // a second; tvTime, textThree and textSizeDownload are the third. Setting text through tvName
    // therefore changes the view also named textErrorDownload.
    this.tvName = textErrorDownload;
    this.tvSize = textHintDownload;
    this.tvTime = textSizeDownload;
    // imageOne and ivIcon both refer to imageView6, while imageTwo and imageThree refer to
    // material and material4.
    this.imageOne = imageView6;
    this.ivIcon = imageView6;
    this.imageTwo = material;
    this.imageThree = material4;
    this.progressButton = progressLoadingButton;
    this.layoutContainer = representLayout;
    this.textOne = textErrorDownload;
    this.textTwo = textHintDownload;
    this.textThree = textSizeDownload;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

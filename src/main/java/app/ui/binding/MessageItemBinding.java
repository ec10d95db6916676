/*
 * Holds the views of a message item rooted at a RelativeLayout: a FrameLayout, a close
 * ImageButton, two AppCompat images, a custom LinearLayout and three text views. The constructor
 * copies its arguments into final fields and then points root and the alias names at the same
 * objects as the primary fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.android.library.ui.LinearLayoutViewCustom;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class MessageItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final AppCompatImageView imageView2;

  @NonNull
  public final LinearLayoutViewCustom linearLayoutViewCustom;

  @NonNull
  public final CustomTextView txtNumPodcastFile;

  @NonNull
  public final CustomTextView txtTitle;

  @NonNull
  public final CustomTextView txtVoipName;

  @NonNull
  public final AppCompatImageView imageView;

  /** Other names callers use for the views above. */
  @NonNull
  public final CustomTextView titleText, actionText, subtitleText;
  @NonNull
  public final LinearLayoutViewCustom customLayout;

  public MessageItemBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull ImageView image, @NonNull ImageButton closeButton,
      @NonNull AppCompatImageView imageView, @NonNull AppCompatImageView imageView2,
      @NonNull AppCompatImageView imageView3, @NonNull LinearLayout linearLayout2,
      @NonNull LinearLayout linearLayout3, @NonNull LinearLayoutViewCustom linearLayoutViewCustom,
      @NonNull RelativeLayout relativeLayout2, @NonNull RelativeLayout relativeLayout3,
      @NonNull CustomTextView title, @NonNull CustomTextView txtNumAudioPlays,
      @NonNull CustomTextView subtitle, @NonNull CustomTextView txtNumPodcastFile,
      @NonNull CustomTextView txtTitle, @NonNull CustomTextView txtVoipName) {
    this.rootView = rootView;
    this.root = rootView;
    this.frameLayout = frameLayout;
    this.closeButton = closeButton;
    this.imageView2 = imageView2;
    this.linearLayoutViewCustom = linearLayoutViewCustom;
    this.txtNumPodcastFile = txtNumPodcastFile;
    this.txtTitle = txtTitle;
    this.txtVoipName = txtVoipName;
    this.imageView = imageView;
    // The short names do not pair with the primary names as they read: titleText is
    // txtNumPodcastFile, subtitleText is txtTitle and actionText is txtVoipName. Code that sets a
    // title through titleText writes to the view held as txtNumPodcastFile, not to txtTitle.
    this.titleText = txtNumPodcastFile;
    this.actionText = txtVoipName;
    // customLayout is the same LinearLayoutViewCustom object as linearLayoutViewCustom.
    this.customLayout = linearLayoutViewCustom;
    this.subtitleText = txtTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

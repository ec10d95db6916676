/*
 * Holds the views of a profile header inside a LinearLayoutViewCustom root: four
 * AppCompatTextViews, a content ConstraintLayout, a divider, a frame, two images and three labels.
 * The constructor stores them under descriptive names, then gives several a second name. Both
 * names of a pair reach the same widget, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.android.library.ui.LinearLayoutViewCustom;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class ProfileHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutViewCustom rootView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView timeText;

  @NonNull
  public final AppCompatTextView countText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final AppCompatImageView iconLeft;

  @NonNull
  public final AppCompatImageView iconRight;

  @NonNull
  public final CustomTextView labelOne;

  @NonNull
  public final CustomTextView labelTwo;

  @NonNull
  public final CustomTextView labelThree;

  /** Other names callers use for the views above. */
  @NonNull
  public final AppCompatTextView btnAddFriend, btnAddToPhoneBook, btnMakeCall, btnMessaging;
  @NonNull
  public final ConstraintLayout ctFunction;
  @NonNull
  public final AppCompatImageView imgAvatar, imgBackground;
  @NonNull
  public final CustomTextView tvPhoneNumber;

  /**
   * Arguments are positional. contentLayout and contentLayout2 are both ConstraintLayout, and the
   * four text views are all AppCompatTextView, so the order alone decides which widget each field
   * gets.
   */
  public ProfileHeaderBinding(@NonNull LinearLayoutViewCustom rootView,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText,
      @NonNull AppCompatTextView timeText, @NonNull AppCompatTextView countText,
      @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout contentLayout2,
      @NonNull View divider, @NonNull FrameLayout frame, @NonNull AppCompatImageView iconLeft,
      @NonNull AppCompatImageView iconRight, @NonNull CustomTextView labelOne,
      @NonNull CustomTextView labelTwo, @NonNull CustomTextView labelThree,
      @NonNull Guideline verticalGuide) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.timeText = timeText;
    this.countText = countText;
    this.contentLayout = contentLayout;
    this.divider = divider;
    this.frame = frame;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    // Aliases in order: btnAddFriend, btnAddToPhoneBook, btnMakeCall and btnMessaging are
    // titleText, subtitleText, timeText and countText. ctFunction is contentLayout, imgAvatar and
    // imgBackground are iconLeft and iconRight, and tvPhoneNumber is labelThree. Setting a
    // listener or text through either name acts on the same view.
    this.btnAddFriend = titleText;
    this.btnAddToPhoneBook = subtitleText;
    this.btnMakeCall = timeText;
    this.btnMessaging = countText;
    this.ctFunction = contentLayout;
    this.imgAvatar = iconLeft;
    this.imgBackground = iconRight;
    this.tvPhoneNumber = labelThree;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}

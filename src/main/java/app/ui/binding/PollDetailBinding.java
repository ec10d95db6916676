/*
 * Holds references to a poll detail sheet: a divider, four icons, a spacer, two linear layouts, a
 * recycler view, and title and status text views. The constructor copies each argument into its
 * field, then fills two alias fields from views already stored. As a result, inviteButton and
 * statusText are one view, and overlayView and dividerView are another. Because the aliases share
 * objects, changing view state through one name, such as alpha or text, changes what the other
 * name shows.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class PollDetailBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final AppCompatImageView iconOne;

  @NonNull
  public final AppCompatImageView iconTwo;

  @NonNull
  public final AppCompatImageView iconThree;

  @NonNull
  public final AppCompatImageView iconFour;

  @NonNull
  public final View spacerView;

  @NonNull
  public final LinearLayout layoutOne;

  @NonNull
  public final LinearLayout layoutTwo;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CustomTextView titleText;

  @NonNull
  public final CustomTextView statusText;

  /** Other names callers use for the views above. */
  @NonNull
  public final CustomTextView inviteButton;

  /** call_expand_bg: the overlay whose alpha follows the sheet. */
  @NonNull
  public final View overlayView;

  public PollDetailBinding(@NonNull View rootView, @NonNull View dividerView,
      @NonNull AppCompatImageView iconOne, @NonNull AppCompatImageView iconTwo,
      @NonNull AppCompatImageView iconThree, @NonNull AppCompatImageView iconFour,
      @NonNull View spacerView, @NonNull LinearLayout layoutOne,
      @NonNull LinearLayout layoutTwo, @NonNull RecyclerView recyclerView,
      @NonNull CustomTextView titleText, @NonNull CustomTextView statusText) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.iconFour = iconFour;
    this.spacerView = spacerView;
    this.layoutOne = layoutOne;
    this.layoutTwo = layoutTwo;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.statusText = statusText;
    // Same object as statusText, so setting text or a click listener through either name affects
    // both.
    this.inviteButton = statusText;
    // Same object as dividerView, so animating the overlay's alpha also changes the divider.
    this.overlayView = dividerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

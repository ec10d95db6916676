/*
 * Gathers the views of a rating form inside a RelativeLayout root: a text input, an icon, an
 * avatar, two panels, a DragRatingView, a scrollable content area, five text labels and a done
 * text. The constructor copies each kept view into a final field, and rootView also into root.
 * getRoot returns that root, and callers wire input and rating handling through these fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.DragRatingView;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class RatingFormBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final CustomEditText inputEdit;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ViewAvatar avatar;

  @NonNull
  public final LinearLayout leftPanel;

  @NonNull
  public final LinearLayout rightPanel;

  @NonNull
  public final DragRatingView ratingView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final TextView labelFour;

  @NonNull
  public final TextView labelFive;

  @NonNull
  public final CustomTextView doneText;

  /**
   * labelOne through labelFive are all TextView parameters, and a CustomTextView named label sits
   * between labelOne and labelTwo. So labelOne is the tenth argument, labelTwo the twelfth and
   * labelFive the fifteenth, and shifting any of them binds the wrong label.
   */
  public RatingFormBinding(@NonNull RelativeLayout rootView, @NonNull CustomEditText inputEdit,
      @NonNull ImageView iconImage, @NonNull ViewAvatar avatar, @NonNull LinearLayout leftPanel,
      @NonNull LinearLayout rightPanel, @NonNull DragRatingView ratingView,
      @NonNull RelativeLayout contentLayout, @NonNull ScrollView scrollView,
      @NonNull TextView labelOne, @NonNull CustomTextView label, @NonNull TextView labelTwo,
      @NonNull TextView labelThree, @NonNull TextView labelFour, @NonNull TextView labelFive,
      @NonNull CustomTextView doneText) {
    this.rootView = rootView;
    this.root = rootView;
    this.inputEdit = inputEdit;
    this.iconImage = iconImage;
    this.avatar = avatar;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.ratingView = ratingView;
    this.contentLayout = contentLayout;
    this.scrollView = scrollView;
    // The labels are stored in argument order, so, for example, labelThree is whatever view was
    // passed thirteenth.
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
    this.doneText = doneText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}

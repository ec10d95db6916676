/*
 * Keeps references to the views of one poll option under a ConstraintLayout root, most of them
 * under two names. rootView and root share the root, and ivCheck and iconImage share the check
 * image. Three LinearLayouts are also exposed as firstRow, secondRow and thirdRow. The percent
 * text and the two background and foreground views passed in are not stored.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class PollOptionBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView ivCheck;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final LinearLayout optionNotSelected;

    @NonNull
    public final LinearLayout optionSelected;

    /** Other names callers use for the views above. */
    @NonNull
    public final LinearLayout firstRow, secondRow, thirdRow;
    @NonNull
    public final AppCompatImageView iconImage;

    public PollOptionBinding(@NonNull ConstraintLayout rootView, @NonNull CustomTextView tvPercent,
            @NonNull AppCompatImageView ivCheck, @NonNull View viewBgPoll,
            @NonNull View viewFgPoll, @NonNull LinearLayout linearLayout,
            @NonNull LinearLayout optionNotSelected, @NonNull LinearLayout optionSelected) {
        this.rootView = rootView;
        this.root = rootView;
        this.ivCheck = ivCheck;
        this.linearLayout = linearLayout;
        this.optionNotSelected = optionNotSelected;
        this.optionSelected = optionSelected;
        // These assignments fix what each alias means: firstRow is linearLayout, secondRow is
        // optionNotSelected, and thirdRow is optionSelected.
        this.firstRow = linearLayout;
        this.secondRow = optionNotSelected;
        this.thirdRow = optionSelected;
        this.iconImage = ivCheck;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

}

/*
 * Keeps references to a password form with a RelativeLayout root: a submit button, three edit
 * fields, seven image views, header layouts, a title and three rule views. The constructor stores
 * the views it exposes and gives most of them a second name, so paired fields share one object.
 * getRoot returns the RelativeLayout for code that sees only a ViewBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.RuleView;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class UpdatePasswordBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final RelativeLayout root;

    @NonNull
    public final CustomPrimaryButton submitButton;

    @NonNull
    public final CustomEditText ctvFirst;

    @NonNull
    public final CustomEditText ctvSecond;

    @NonNull
    public final CustomEditText ctvThird;

    @NonNull
    public final ImageView fourth;

    /**
     * The eye icons come in pairs, one shown and one hide image for each of the three edit fields,
     * in the same first, second and third order as ctvFirst to ctvThird.
     */
    @NonNull
    public final ImageView ibFirstEye;

    @NonNull
    public final ImageView ibFirstEyeHide;

    @NonNull
    public final ImageView ibSecondEye;

    @NonNull
    public final ImageView ibSecondEyeHide;

    @NonNull
    public final ImageView ibThirdEye;

    @NonNull
    public final ImageView ibThirdEyeHide;

    @NonNull
    public final LinearLayout ll;

    @NonNull
    public final RelativeLayout rlHeader;

    @NonNull
    public final CustomTextView tvTitle;

    /**
     * One RuleView per position; firstRule, secondRule and thirdRule are stored in argument order
     * and have no second names.
     */
    @NonNull
    public final RuleView firstRule;

    @NonNull
    public final RuleView secondRule;

    @NonNull
    public final RuleView thirdRule;

  /**
   * headerLayout and rlHeader come from separate constructor parameters, so they are independent
   * fields and may hold different views.
   */
  @NonNull
  public final RelativeLayout headerLayout;

    /** Other names callers use for the views above. */
    @NonNull
    public final CustomEditText firstEdit, secondEdit, thirdEdit;
    @NonNull
    public final ImageView firstIcon, secondIcon, thirdIcon, fourthIcon, fifthIcon, sixthIcon, seventhIcon;
    @NonNull
    public final LinearLayout rowLayout;
    @NonNull
    public final CustomTextView backView;

    /**
     * Every argument except tvNote is declared non-null. Stored fields keep the references passed
     * in, so the argument order decides which view each field reaches.
     */
    public UpdatePasswordBinding(@NonNull RelativeLayout rootView,
                            @NonNull CustomPrimaryButton submitButton,
                            @NonNull CustomEditText ctvFirst,
                            @NonNull CustomEditText ctvSecond,
                            @NonNull CustomEditText ctvThird,
                            @NonNull ImageView fourth,
                            @NonNull ImageView ibFirstEye,
                            @NonNull ImageView ibFirstEyeHide,
                            @NonNull ImageView ibSecondEye,
                            @NonNull ImageView ibSecondEyeHide,
                            @NonNull ImageView ibThirdEye,
                            @NonNull ImageView ibThirdEyeHide,
                            @NonNull LinearLayout ll,
                            @NonNull RelativeLayout rlFirstHeader,
                            @NonNull RelativeLayout headerLayout,
                            @NonNull RelativeLayout rlHeader,
                            @NonNull CustomTextView tvTitle,
                            @NonNull CustomTextView tvSubtitle,
                            @NonNull RuleView firstRule,
                            @NonNull RuleView secondRule,
                            @NonNull RuleView thirdRule,
                            @Nullable CustomTextView tvNote) {
        this.rootView = rootView;
        this.root = rootView;
        this.submitButton = submitButton;
        this.ctvFirst = ctvFirst;
        this.ctvSecond = ctvSecond;
        this.ctvThird = ctvThird;
        this.fourth = fourth;
        this.ibFirstEye = ibFirstEye;
        this.ibFirstEyeHide = ibFirstEyeHide;
        this.ibSecondEye = ibSecondEye;
        this.ibSecondEyeHide = ibSecondEyeHide;
        this.ibThirdEye = ibThirdEye;
        this.ibThirdEyeHide = ibThirdEyeHide;
        this.ll = ll;
        this.rlHeader = rlHeader;
        this.tvTitle = tvTitle;
        this.firstRule = firstRule;
        this.secondRule = secondRule;
        this.thirdRule = thirdRule;
        this.headerLayout = headerLayout;
        // firstEdit, secondEdit and thirdEdit are ctvFirst, ctvSecond and ctvThird in that order.
        this.firstEdit = ctvFirst;
        this.secondEdit = ctvSecond;
        this.thirdEdit = ctvThird;
        // The seven icon names follow these assignments: firstIcon is fourth. secondIcon through
        // seventhIcon are ibFirstEye, ibFirstEyeHide, ibSecondEye, ibSecondEyeHide, ibThirdEye and
        // ibThirdEyeHide, so fifthIcon is the hide icon of the second field.
        this.firstIcon = fourth;
        this.secondIcon = ibFirstEye;
        this.thirdIcon = ibFirstEyeHide;
        this.fourthIcon = ibSecondEye;
        this.fifthIcon = ibSecondEyeHide;
        this.sixthIcon = ibThirdEye;
        this.seventhIcon = ibThirdEyeHide;
        // rowLayout is ll, and backView is tvTitle, a CustomTextView, so calls made through
        // backView act on the title text.
        this.rowLayout = ll;
        this.backView = tvTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}

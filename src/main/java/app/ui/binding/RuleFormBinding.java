/*
 * Holds the views of one RelativeLayout-rooted form: three CustomEditText inputs, seven image
 * views, three RuleView rows, a button, layouts and a text view. The constructor takes twenty-two
 * views in a fixed order and stores most of them in final fields, and getRoot returns the root.
 * helperText and backArea name one CustomTextView, so an edit through either field shows through
 * the other.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.RuleView;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class RuleFormBinding implements ViewBinding
{
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final CustomPrimaryButton submitButton;

    @NonNull
    public final CustomEditText firstInput;

    @NonNull
    public final CustomEditText secondInput;

    @NonNull
    public final CustomEditText thirdInput;

    @NonNull
    public final ImageView iconFirst;

    @NonNull
    public final ImageView iconSecond;

    @NonNull
    public final ImageView iconThird;

    @NonNull
    public final ImageView iconFourth;

    @NonNull
    public final ImageView iconFifth;

    @NonNull
    public final ImageView iconSixth;

    @NonNull
    public final ImageView iconSeventh;

    @NonNull
    public final LinearLayout rulesContainer;

    @NonNull
    public final RelativeLayout bottomBar;

    @NonNull
    public final CustomTextView helperText;

    @NonNull
    public final RuleView ruleLength;

    @NonNull
    public final RuleView ruleCase;

    @NonNull
    public final RuleView ruleDigit;

    /** Other names callers use for the views above. */
    @NonNull
    public final CustomTextView backArea;


    /**
     * Arguments bind by position. inputOne to inputThree fill firstInput to thirdInput, and
     * iconOne to iconSeven fill iconFirst to iconSeventh. ruleOne, ruleTwo and ruleThree fill
     * ruleLength, ruleCase and ruleDigit. Reordering arguments of the same type compiles but
     * changes what each field names.
     */
    public RuleFormBinding(
            @NonNull RelativeLayout root,
            @NonNull CustomPrimaryButton submit,
            @NonNull CustomEditText inputOne,
            @NonNull CustomEditText inputTwo,
            @NonNull CustomEditText inputThree,
            @NonNull ImageView iconOne,
            @NonNull ImageView iconTwo,
            @NonNull ImageView iconThree,
            @NonNull ImageView iconFour,
            @NonNull ImageView iconFive,
            @NonNull ImageView iconSix,
            @NonNull ImageView iconSeven,
            @NonNull LinearLayout layoutOne,
            @NonNull LinearLayout layoutTwo,
            @NonNull RelativeLayout layoutThree,
            @NonNull RelativeLayout layoutFour,
            @NonNull CustomTextView textOne,
            @NonNull CustomTextView textTwo,
            @NonNull RuleView ruleOne,
            @NonNull RuleView ruleTwo,
            @NonNull RuleView ruleThree,
            @NonNull CustomTextView labelOne
    )
    {
        this.rootView = root;
        this.submitButton = submit;
        this.firstInput = inputOne;
        this.secondInput = inputTwo;
        this.thirdInput = inputThree;
        this.iconFirst = iconOne;
        this.iconSecond = iconTwo;
        this.iconThird = iconThree;
        this.iconFourth = iconFour;
        this.iconFifth = iconFive;
        this.iconSixth = iconSix;
        this.iconSeventh = iconSeven;
        // rulesContainer takes the first LinearLayout, layoutOne. bottomBar takes the second
        // RelativeLayout after root, layoutFour, not layoutThree.
        this.rulesContainer = layoutOne;
        this.bottomBar = layoutFour;
        this.helperText = textOne;
        this.ruleLength = ruleOne;
        this.ruleCase = ruleTwo;
        this.ruleDigit = ruleThree;
        // backArea reuses textOne, the view helperText already holds, rather than textTwo or
        // labelOne.
        this.backArea = textOne;
    }

    @Override
    @NonNull
    public View getRoot()
    {
        return rootView;
    }
}

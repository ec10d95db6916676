package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.CircleImageView;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.RuleView;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

/**
 * Exposes the inputs, profile image, icons, sections, texts and rule rows of one registration
 * layout. Every stored field is non-null.
 */
public final class RegisterFormBinding implements ViewBinding
{
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final CustomPrimaryButton submitButton;

    @NonNull
    public final CustomEditText nameInput;

    @NonNull
    public final CustomEditText emailInput;

    @NonNull
    public final CustomEditText phoneInput;

    @NonNull
    public final CustomEditText passwordInput;

    @NonNull
    public final CircleImageView profileImage;

    @NonNull
    public final View divider;

    @NonNull
    public final ImageView iconOne;

    @NonNull
    public final ImageView iconTwo;

    @NonNull
    public final ImageView iconThree;

    @NonNull
    public final ImageView iconFour;

    @NonNull
    public final LinearLayout sectionOne;

    @NonNull
    public final LinearLayout sectionTwo;

    @NonNull
    public final LinearLayout sectionThree;

    @NonNull
    public final LinearLayout sectionFour;

    @NonNull
    public final RelativeLayout footer;

    @NonNull
    public final CustomTextView titleText;

    @NonNull
    public final CustomTextView subtitleText;

    @NonNull
    public final AppCompatTextView linkText;

    @NonNull
    public final CustomTextView noteText;

    @NonNull
    public final RuleView ruleOne;

    @NonNull
    public final RuleView ruleTwo;

    @NonNull
    public final RuleView ruleThree;

    @NonNull
    public final CustomTextView termsText;


    /**
     * Six arguments may be null: backButton, divider1, textFour, labelTwo, labelFour and
     * labelFive. None of them is stored, which is why every exposed field stays non-null.
     * layoutFive, layoutTwo, topBar, navBar and labelOne are also accepted but not kept.
     */
    public RegisterFormBinding(
            @NonNull RelativeLayout root,
            @NonNull CustomPrimaryButton submit,
            @NonNull CustomEditText nameInput,
            @NonNull CustomEditText emailInput,
            @NonNull CustomEditText phoneInput,
            @NonNull CustomEditText passwordInput,
            @NonNull CircleImageView image,
            @Nullable AppCompatImageView backButton,
            @NonNull View divider,
            @NonNull ImageView iconOne,
            @NonNull ImageView iconTwo,
            @NonNull ImageView iconThree,
            @NonNull ImageView iconFour,
            @NonNull ImageView layoutFive,
            @Nullable LinearLayout divider1,
            @NonNull LinearLayout layoutOne,
            @NonNull LinearLayout layoutTwo,
            @NonNull LinearLayout layoutThree,
            @NonNull LinearLayout layoutFour,
            @NonNull LinearLayout layoutSix,
            @NonNull RelativeLayout topBar,
            @NonNull RelativeLayout footer,
            @NonNull RelativeLayout navBar,
            @NonNull CustomTextView textOne,
            @NonNull CustomTextView textTwo,
            @NonNull AppCompatTextView linkText,
            @NonNull CustomTextView textThree,
            @NonNull RuleView ruleOne,
            @Nullable CustomTextView textFour,
            @NonNull RuleView ruleTwo,
            @NonNull RuleView ruleThree,
            @NonNull CustomTextView labelOne,
            @Nullable CustomTextView labelTwo,
            @NonNull CustomTextView labelThree,
            @Nullable CustomTextView labelFour,
            @Nullable CustomTextView labelFive
    )
    {
        this.rootView = root;
        this.submitButton = submit;
        this.nameInput = nameInput;
        this.emailInput = emailInput;
        this.phoneInput = phoneInput;
        this.passwordInput = passwordInput;
        this.profileImage = image;
        this.divider = divider;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        // The section fields skip layoutTwo and layoutFive. sectionTwo is layoutThree,
        // sectionThree is layoutFour and sectionFour is layoutSix.
        this.sectionOne = layoutOne;
        this.sectionTwo = layoutThree;
        this.sectionThree = layoutFour;
        this.sectionFour = layoutSix;
        this.footer = footer;
        this.titleText = textOne;
        this.subtitleText = textTwo;
        this.linkText = linkText;
        this.noteText = textThree;
        this.ruleOne = ruleOne;
        this.ruleTwo = ruleTwo;
        this.ruleThree = ruleThree;
        // termsText is the third label argument. Of the five labels it is the only one stored.
        this.termsText = labelThree;
    }

    @Override
    @NonNull
    public View getRoot()
    {
        return rootView;
    }
}

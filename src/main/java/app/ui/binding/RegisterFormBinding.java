/*
 * Gathers the views of one RelativeLayout-rooted form and exposes many of them under two or three
 * field names at once. The constructor takes thirty-six views by position and assigns each kept
 * view to every field that names it. For example, submitButton and btnContinue are final
 * references to one object, as are emailInput and edtPhoneNumberOrEmail. No field is reassigned
 * after construction, so a change made through one alias, such as text, visibility or a listener,
 * is seen through the others.
 */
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
 * Exposes the inputs, profile imgFlagCountry, icons, sections, texts and rule rows of one registration
 * layout. Every stored field is non-null.
 */
public final class RegisterFormBinding implements ViewBinding
{
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final CustomPrimaryButton submitButton;

    @NonNull
    public final CustomEditText edtPassword;

    @NonNull
    public final CustomEditText edtPhoneNumberOrEmail;

    @NonNull
    public final CustomEditText edtRePassword;

    @NonNull
    public final CustomEditText edtUserName;

    @NonNull
    public final CircleImageView profileImage;

    /**
     * Typed as plain View because its argument is a View rather than an ImageView, so ImageView
     * methods need a cast.
     */
    @NonNull
    public final View imgShowPwd;

    @NonNull
    public final ImageView imgShowRePwd;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivClearEdtPhoneNumber;

    @NonNull
    public final ImageView ivClearEdtUserName;

    @NonNull
    public final LinearLayout sectionOne;

    @NonNull
    public final LinearLayout sectionTwo;

    @NonNull
    public final LinearLayout sectionThree;

    @NonNull
    public final LinearLayout sectionFour;

    @NonNull
    public final RelativeLayout rlParentView;

    @NonNull
    public final CustomTextView titleText;

    @NonNull
    public final CustomTextView subtitleText;

    /**
     * The only AppCompatTextView in the binding, and it is stored under this one name.
     */
    @NonNull
    public final AppCompatTextView tvCommonRule;

    @NonNull
    public final CustomTextView noteText;

    @NonNull
    public final RuleView tvFirstRule;

    @NonNull
    public final RuleView tvSecondRule;

    @NonNull
    public final RuleView tvThirdRule;

    @NonNull
    public final CustomTextView termsText;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final CustomPrimaryButton btnContinue;

  @NonNull
  public final CircleImageView imgFlagCountry;

  @NonNull
  public final LinearLayout llPickCountry;

  @NonNull
  public final LinearLayout lnErrorPassWord;

  @NonNull
  public final LinearLayout lnErrorUserName;

  @NonNull
  public final LinearLayout lnSelectAuthMethod;

  @NonNull
  public final CustomTextView tvAcceptTerm;

  @NonNull
  public final CustomTextView tvAuthMethod;

  @NonNull
  public final CustomTextView tvCountry;

  @NonNull
  public final CustomTextView tvValidPhoneNumber;

  /**
   * The same view as imgShowPwd.
   */
  @NonNull
  public final View divider;

  /**
   * The same view as edtPhoneNumberOrEmail.
   */
  @NonNull
  public final CustomEditText emailInput;

  /**
   * The same view as ivClearEdtUserName.
   */
  @NonNull
  public final ImageView iconFour;

  /**
   * The same view as imgShowRePwd.
   */
  @NonNull
  public final ImageView iconOne;

  /**
   * The same view as ivClearEdtPhoneNumber.
   */
  @NonNull
  public final ImageView iconThree;

  /**
   * The same view as edtPassword.
   */
  @NonNull
  public final CustomEditText nameInput;

  /**
   * The same view as edtUserName.
   */
  @NonNull
  public final CustomEditText passwordInput;

  /**
   * The same view as edtRePassword.
   */
  @NonNull
  public final CustomEditText phoneInput;

  /**
   * The same view as tvFirstRule.
   */
  @NonNull
  public final RuleView ruleOne;


    public RegisterFormBinding(
            @NonNull RelativeLayout root,
            @NonNull CustomPrimaryButton btnContinue,
            @NonNull CustomEditText edtPassword,
            @NonNull CustomEditText edtPhoneNumberOrEmail,
            @NonNull CustomEditText edtRePassword,
            @NonNull CustomEditText edtUserName,
            @NonNull CircleImageView imgFlagCountry,
            @Nullable AppCompatImageView backButton,
            @NonNull View imgShowPwd,
            @NonNull ImageView imgShowRePwd,
            @NonNull ImageView ivBack,
            @NonNull ImageView ivClearEdtPhoneNumber,
            @NonNull ImageView ivClearEdtUserName,
            @NonNull ImageView layoutFive,
            @Nullable LinearLayout divider1,
            @NonNull LinearLayout llPickCountry,
            @NonNull LinearLayout layoutTwo,
            @NonNull LinearLayout lnErrorPassWord,
            @NonNull LinearLayout lnErrorUserName,
            @NonNull LinearLayout lnSelectAuthMethod,
            @NonNull RelativeLayout topBar,
            @NonNull RelativeLayout rlParentView,
            @NonNull RelativeLayout navBar,
            @NonNull CustomTextView tvAcceptTerm,
            @NonNull CustomTextView tvAuthMethod,
            @NonNull AppCompatTextView tvCommonRule,
            @NonNull CustomTextView tvCountry,
            @NonNull RuleView tvFirstRule,
            @Nullable CustomTextView textFour,
            @NonNull RuleView tvSecondRule,
            @NonNull RuleView tvThirdRule,
            @NonNull CustomTextView labelOne,
            @Nullable CustomTextView labelTwo,
            @NonNull CustomTextView tvValidPhoneNumber,
            @Nullable CustomTextView labelFour,
            @Nullable CustomTextView labelFive
    )
    {
        // rootView and the root field below both take root, so getRoot and root return the same
        // RelativeLayout.
        this.rootView = root;
        // btnContinue feeds submitButton here and btnContinue later, and imgFlagCountry likewise
        // feeds both profileImage and imgFlagCountry.
        this.submitButton = btnContinue;
        this.edtPassword = edtPassword;
        this.edtPhoneNumberOrEmail = edtPhoneNumberOrEmail;
        this.edtRePassword = edtRePassword;
        this.edtUserName = edtUserName;
        this.profileImage = imgFlagCountry;
        this.imgShowPwd = imgShowPwd;
        this.imgShowRePwd = imgShowRePwd;
        this.ivBack = ivBack;
        this.ivClearEdtPhoneNumber = ivClearEdtPhoneNumber;
        this.ivClearEdtUserName = ivClearEdtUserName;
        // The section fields skip layoutTwo and layoutFive. sectionTwo is lnErrorPassWord,
        // sectionThree is lnErrorUserName and sectionFour is lnSelectAuthMethod.
        this.sectionOne = llPickCountry;
        this.sectionTwo = lnErrorPassWord;
        this.sectionThree = lnErrorUserName;
        this.sectionFour = lnSelectAuthMethod;
        this.rlParentView = rlParentView;
        // These text fields take the tv-prefixed arguments by position: titleText is tvAcceptTerm,
        // subtitleText is tvAuthMethod and noteText is tvCountry, and termsText below is
        // tvValidPhoneNumber. Each one is stored again under its own tv name further down.
        this.titleText = tvAcceptTerm;
        this.subtitleText = tvAuthMethod;
        this.tvCommonRule = tvCommonRule;
        this.noteText = tvCountry;
        this.tvFirstRule = tvFirstRule;
        this.tvSecondRule = tvSecondRule;
        this.tvThirdRule = tvThirdRule;
        this.termsText = tvValidPhoneNumber;
        // From here the arguments are stored a second time under their parameter names. Each of
        // these fields names the same object as one assigned above.
        this.root = root;
        this.btnContinue = btnContinue;
        this.imgFlagCountry = imgFlagCountry;
        this.llPickCountry = llPickCountry;
        this.lnErrorPassWord = lnErrorPassWord;
        this.lnErrorUserName = lnErrorUserName;
        this.lnSelectAuthMethod = lnSelectAuthMethod;
        this.tvAcceptTerm = tvAcceptTerm;
        this.tvAuthMethod = tvAuthMethod;
        this.tvCountry = tvCountry;
        this.tvValidPhoneNumber = tvValidPhoneNumber;
        // These aliases add no new views. Once the constructor finishes, the binding's forty-five
        // fields name twenty-five distinct views.
        this.divider = imgShowPwd;
        this.emailInput = edtPhoneNumberOrEmail;
        this.iconFour = ivClearEdtUserName;
        this.iconOne = imgShowRePwd;
        this.iconThree = ivClearEdtPhoneNumber;
        this.nameInput = edtPassword;
        this.passwordInput = edtUserName;
        this.phoneInput = edtRePassword;
        this.ruleOne = tvFirstRule;
    }

    /**
     * Returns rootView, the first argument, which is not the rlParentView argument.
     */
    @Override
    @NonNull
    public View getRoot()
    {
        return rootView;
    }
}

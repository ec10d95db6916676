/*
 * Runs the account sign-up screen: it binds the form views by hand, builds a presenter for the
 * register call, and checks the contact field, user name, password and confirmation as the user
 * types or moves focus. Focus listeners and text watchers call the validate methods. Those methods
 * set the shared userNameValid, passwordValid and rePasswordValid flags and repaint the three
 * shared rule rows. updateSubmitButton then enables the continue button only when all three flags
 * are true. The contact field switches between phone and email through the auth method dialog
 * callbacks, and each switch rebuilds its input type, hint, watcher and focus check. binding is
 * set in onCreateView and cleared in onDestroyView, so the methods that touch views only work
 * between those two calls.
 */
package com.galdarel.messenger.ui.loginOrRegister.register.registerAccount;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseFragment;
import com.galdarel.messenger.ui.bottemsheetdialog.AuthMethodDialogFragment;
import com.galdarel.messenger.ui.customview.CircleImageView;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.RuleView;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.dialog.ErrorDialog;

import app.pin.widget.model.Country;
import app.common.helpers.CommonHelpers;
import app.database.AppHelper;
import app.database.LocalStore;
import app.ui.binding.RegisterFormBinding;
import app.util.Preconditions;
import app.ui.util.DeviceUtils;
import app.login.progress.ProgressView;
import app.ui.register.account.RegisterAccountPresenter;
import app.ui.register.account.RegisterAccountPresenterContract;
import app.ui.register.account.RegisterAccountView;
import app.ui.register.account.UserNameTextWatcher;
import app.ui.register.account.UserNameValidationWatcher;
import app.ui.register.account.FieldFocusTextWatcher;
import app.ui.register.account.PasswordTextWatcher;
import app.ui.register.account.ConfirmPasswordTextWatcher;
import app.ui.register.account.RegisterEditorActionListener;
import app.ui.register.account.RegisterAvatarCallback;
import app.scheduler.SchedulerProvider;
import app.di.component.BaseComponent;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.network.api.MessengerApi;

import java.util.Locale;
import java.util.regex.Pattern;

import javax.inject.Inject;

/**
 * Serves as the presenter's view, receiving the register result and errors, and as the receiver of
 * the phone or email choice made in the auth method dialog.
 */
public class RegisterAccountFragment extends BaseFragment implements RegisterAccountView, AuthMethodDialogFragment.AuthMethodCallback {

    // Giá trị ban đầu của ô số điện thoại hoặc email, mặc định là chuỗi rỗng.
    public String pendingUserName = "";

    // Biến lưu tên alias của người dùng, mặc định là chuỗi rỗng.
    public String aliasName = "";

    // Biến lưu trữ tên người dùng ban đầu, mặc định là chuỗi rỗng.
    public String initialUserName = "";

    // Biến đại diện cho chế độ nhập liệu hiện tại (điện thoại hoặc email), mặc định là chế độ ĐIỆN THOẠI (0).
    public int inputMode = 0;

    // Biến đại diện cho chế độ nhập liệu trước đó, ban đầu cũng đặt là ĐIỆN THOẠI (0).
    public int previousInputMode = 0;

    // Cờ kiểm tra xem tên người dùng đã được xác thực hay chưa, mặc định là `false`.
    public boolean userNameValid = false;

    // Cờ kiểm tra xem mật khẩu đã được xác thực hay chưa, mặc định là `false`.
    public boolean passwordValid = false;

    // Cờ kiểm tra xem mật khẩu nhập lại đã được xác thực hay chưa, mặc định là `false`.
    public boolean rePasswordValid = false;

    // Quốc gia đang chọn cho số điện thoại.
    public Country country;

    // Tham chiếu đến đối tượng `RegisterFormBinding` để tương tác với UI của form đăng ký.
    public RegisterFormBinding binding;

    // Giao diện `AuthMethodCallback` nhận phương thức xác thực được chọn.
    public AuthMethodDialogFragment.AuthMethodCallback authMethodListener;

    // Cờ bật/tắt hiển thị mật khẩu; `true` thì lần bấm tiếp theo sẽ hiện mật khẩu.
    public boolean passwordVisible;

    // Cờ bật/tắt hiển thị mật khẩu nhập lại; `true` thì lần bấm tiếp theo sẽ hiện mật khẩu.
    public boolean rePasswordVisible;

    // Đoạn chữ được làm nổi bật trong thông báo điều khoản.
    public String termHighlight;

    // Đoạn chữ được làm nổi bật trong quy tắc đặt tên người dùng.
    public String ruleHighlight;

    // Biến cờ kiểm tra người dùng đã nhập email hoặc số điện thoại hợp lệ hay chưa, mặc định là `false`.
    public boolean emailOrPhoneValid;

    // Biến lưu trữ giá trị nhập vào trước đó.
    public String previousInput;
    /**
     * Holds the watcher currently attached to the contact field, so a mode switch can remove it
     * before adding the new one and only one stays active.
     */
    private TextWatcher inputWatcher;

    // Các cờ không được dùng tới.
    public boolean unusedFlagOne;

    public boolean unusedFlagTwo;

    public boolean unusedFlagThree;

    // Presenter dùng để kết nối dữ liệu và giao diện người dùng cho chức năng đăng ký tài khoản.
    @Inject
    public RegisterAccountPresenterContract<RegisterAccountView> presenter;

    /**
     * Wires every listener and input filter on the form; it reads binding throughout, so it must
     * run while binding is non-null.
     */
    @Override
    public void setupViews(View view) {
        bindViews(view);
        // Tapping the background hides the keyboard and clears focus from all three fields, which
        // fires their focus-lost listeners and so validates each field and refreshes the button.
        binding.rlParentView.setOnClickListener(v -> {
            hideKeyboard();
            binding.edtUserName.clearFocus();
            binding.edtPassword.clearFocus();
            binding.edtRePassword.clearFocus();
        });
        binding.edtUserName.setText(initialUserName);
        // Both start true because the fields begin masked.
        passwordVisible = true;
        rePasswordVisible = true;
        // The country defaults to the "vn" ISO code; showCountryCode reads it right away, and the
        // phone focus check later reads its dial code.
        country = Country.forIsoCode("vn");
        showCountryCode();
        binding.edtPhoneNumberOrEmail.setText(pendingUserName);
        termHighlight = requireContext().getString(R.string.term_high_light);
        ruleHighlight = requireContext().getString(R.string.signet_rule);
        // A transparent highlight stops the view painting a background behind the link while it is
        // pressed.
        binding.tvAcceptTerm.setHighlightColor(Color.TRANSPARENT);
        String stringLink = getResources().getString(R.string.noti_term);
        SpannableString spannableLink = new SpannableString(stringLink);
        // Only for the "vn" language key does the clickable part cover exactly the highlight
        // phrase; the resource text must contain termHighlight, because indexOf then returns -1
        // and setSpan throws on a negative start.
        if(AppHelper.getSettings().getLanguageKey().equals("vn")){
            spannableLink.setSpan(privacyPolicySpan,
                    stringLink.indexOf(termHighlight),
                    stringLink.indexOf(termHighlight) + termHighlight.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The green color uses a fixed range instead of one computed from termHighlight, so it
            // lines up only while the text resource keeps that layout.
            spannableLink.setSpan(new ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.setting_text_green)), 41 , 59, 0);
        }else {
            // For other languages both the link and the green color run from the highlight phrase
            // to the end of the text.
            spannableLink.setSpan(privacyPolicySpan, stringLink.indexOf(termHighlight), stringLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableLink.setSpan(new ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.setting_text_green)),
                    stringLink.indexOf(termHighlight), stringLink.length(), 0);
        }
        // LinkMovementMethod lets ClickableSpan.onClick receive taps; without it the spans would
        // only draw.
        binding.tvAcceptTerm.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvAcceptTerm.setText(spannableLink, TextView.BufferType.SPANNABLE);
        binding.tvCommonRule.setTextColor(requireContext().getColor(R.color.color_naming_rule));
        String stringLink1 = getResources().getString(R.string.user_name_rule);
        SpannableString spannableLink1 = new SpannableString(stringLink1);
        // The naming rule follows the same pattern: the link covers only ruleHighlight, while the
        // color and the semibold style run from it to the end of the string.
        spannableLink1.setSpan(userNameRuleSpan,
                stringLink1.indexOf(ruleHighlight),
                stringLink1.indexOf(ruleHighlight) + ruleHighlight.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableLink1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.setting_text_green)),
                stringLink1.indexOf(ruleHighlight), stringLink1.length(), 0);
        // StyleSpan takes a style int, so only the typeface's style flag, such as bold, is
        // applied, not the font file itself.
        spannableLink1.setSpan(new StyleSpan(ResourcesCompat.getFont(requireContext(),  R.font.app_font_semibold).getStyle()),
                stringLink1.indexOf(ruleHighlight), stringLink1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tvCommonRule.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvCommonRule.setText(spannableLink1, TextView.BufferType.SPANNABLE);

        binding.edtUserName.addTextChangedListener(new FieldFocusTextWatcher(this));
        // Gaining focus shows the rule caption and the three rule rows and re-checks the name.
        // Losing focus sets the error box, hides the caption, recolors the field and refreshes the
        // button.
        binding.edtUserName.setOnFocusChangeListener((v, hasFocus) -> {
            // resetRules runs on both gain and loss, so rows left over from the password field
            // never linger.
            resetRules();
            if (hasFocus) {
                binding.tvCommonRule.setVisibility(View.VISIBLE);
                showRules();
                validateUserName();
            } else {
                // A blank name hides the error box even though userNameValid is false, so leaving
                // the field empty shows no error.
                if (!(binding.edtUserName.getText().toString().isEmpty())) {
                    binding.lnErrorUserName.setVisibility(userNameValid ? View.GONE : View.VISIBLE);
                } else {
                    binding.lnErrorUserName.setVisibility(View.GONE);
                }
                binding.tvCommonRule.setVisibility(View.GONE);
                setInputColor(binding.edtUserName, userNameValid);
                updateSubmitButton();
            }
        });
        // Rejects a whole insertion when any of its code points is in
        // DeviceUtils.blockedCodePoints. Returning "" drops the inserted text and returning null
        // accepts it unchanged, so pasting "ab" plus one blocked symbol inserts nothing.
        InputFilter addressFilter1 = (source, start, end, dest, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                if (DeviceUtils.blockedCodePoints.contains(Character.codePointAt(source, i))) {
                    return "";
                }
            }
            return null;
        };
        binding.edtUserName.setFilters(new InputFilter[]{addressFilter1});

        binding.edtPassword.addTextChangedListener(new PasswordTextWatcher(this));
        // Follows the same flow as the user name, except that the eye icon shows only while the
        // password has text and the rule caption is not toggled.
        binding.edtPassword.setOnFocusChangeListener((view12, hasFocus) -> {
            binding.imgShowPwd.setVisibility(binding.edtPassword.getText().length() > 0 ? View.VISIBLE : View.GONE);
            resetRules();
            if (hasFocus) {
                showRules();
                validatePassword();
            } else {
                if (!(binding.edtPassword.getText().toString().isEmpty())) {
                    binding.lnErrorPassWord.setVisibility(passwordValid ? View.GONE : View.VISIBLE);
                } else {
                    binding.lnErrorPassWord.setVisibility(View.GONE);
                }
                setInputColor(binding.edtPassword, passwordValid);
                updateSubmitButton();
            }
        });
        // Any whitespace in the inserted text rejects the whole insertion, so pasting "ab cd" adds
        // nothing rather than "abcd".
        InputFilter addressFilter = (source, start, end, dest, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                if (Character.isWhitespace(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        };
        binding.edtPassword.setFilters(new InputFilter[]{addressFilter});

        binding.edtRePassword.addTextChangedListener(new ConfirmPasswordTextWatcher(this));
        // The confirmation is re-checked on both focus gain and loss; its color and the button are
        // refreshed only on loss.
        binding.edtRePassword.setOnFocusChangeListener((v, hasFocus) -> {
            binding.imgShowRePwd.setVisibility(binding.edtRePassword.getText().length() > 0 ? View.VISIBLE : View.GONE);
            validateRePassword();
            if (!hasFocus) {
                setInputColor(binding.edtRePassword, rePasswordValid);
                updateSubmitButton();
            }
        });
        binding.edtRePassword.setOnEditorActionListener(new RegisterEditorActionListener(this));
        InputFilter addressFilter2 = (source, start, end, dest, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                if (Character.isWhitespace(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        };
        binding.edtRePassword.setFilters(new InputFilter[]{addressFilter2});

        // 0: số điện thoại, 1: email
        if (inputMode == 0) setupPhoneInput();
        else setupEmailInput();
        // The contact mode is set up just above from inputMode (0 phone, 1 email), and each setup
        // copies inputMode into previousInputMode so later dialog choices can skip an unchanged
        // mode. The button starts disabled and only updateSubmitButton enables it.
        binding.btnContinue.setEnableButton(false);

        // A null transformation shows plain text with the open-eye icon; otherwise hidePassword
        // masks the text and the slashed icon shows. The flag flips after either branch, so taps
        // alternate.
        binding.imgShowPwd.setOnClickListener(view1 -> {
            binding.edtPassword.requestFocus();
            if (passwordVisible) {
                binding.edtPassword.setTransformationMethod(null);
                ((ImageView) binding.imgShowPwd).setImageResource(0);
                ((ImageView) binding.imgShowPwd).setImageResource(R.drawable.ic_eye_gr);
            } else {
                CommonHelpers.hidePassword(binding.edtPassword);
                ((ImageView) binding.imgShowPwd).setImageResource(0);
                ((ImageView) binding.imgShowPwd).setImageResource(R.drawable.ic_gray_eyeslashed);
            }
            passwordVisible = !passwordVisible;
            // Puts the cursor back at the end after the transformation method is swapped.
            binding.edtPassword.setSelection(binding.edtPassword.length());
        });
        binding.imgShowRePwd.setOnClickListener(view13 -> {
            binding.edtRePassword.requestFocus();
            if (rePasswordVisible) {
                binding.edtRePassword.setTransformationMethod(null);
                binding.imgShowRePwd.setImageResource(0);
                binding.imgShowRePwd.setImageResource(R.drawable.ic_eye_gr);
            } else {
                CommonHelpers.hidePassword(binding.edtRePassword);
                binding.imgShowRePwd.setImageResource(0);
                binding.imgShowRePwd.setImageResource(R.drawable.ic_gray_eyeslashed);
            }
            rePasswordVisible = !rePasswordVisible;
            binding.edtRePassword.setSelection(binding.edtRePassword.length());
        });
        // The dialog gets authMethodListener, which onCreate sets to this fragment, so the choice
        // comes back to onPhoneSelected or onEmailSelected.
        binding.lnSelectAuthMethod.setOnClickListener(v -> new AuthMethodDialogFragment(requireContext(), this.authMethodListener, -1));
        binding.llPickCountry.setOnClickListener(v1 -> {
            hideKeyboard();
            new RegisterAvatarCallback(this, getActivity());
        });
        binding.ivBack.setOnClickListener(v12 -> requireActivity().onBackPressed());
        // The contact value sent is read from the hosting activity's status text, not from
        // edtPhoneNumberOrEmail. The user id is trimmed and lowercased with Locale.ROOT, so "
        // User.Name " is sent as "user.name" on any device locale, and the password is only
        // trimmed.
        binding.btnContinue.setOnClickListener(v13 -> { //register
            String phoneOrEmail = ((ProgressView) mBaseActivity).getStatusText();
            String uid = binding.edtUserName.getText().toString().trim().toLowerCase(Locale.ROOT);
            String password = binding.edtPassword.getText().toString().trim();
            presenter.register(phoneOrEmail, uid, password);
        });
        // Clearing the text fires the field's text watchers, like any other edit.
        binding.ivClearEdtPhoneNumber.setOnClickListener(v13 -> {
            binding.edtPhoneNumberOrEmail.setText("");
        });
        binding.ivClearEdtUserName.setOnClickListener(v13 -> {
            binding.edtUserName.setText("");
        });
    }

    /**
     * Inflates the layout and binds the views by hand. Before each required lookup, missingId is
     * set to that view's name, so a null result breaks out of the labeled block carrying the name
     * of the first absent view.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_account, container, false);

        // Tên của view bắt buộc bị thiếu trong layout.
        String missingId;
        missingView:
        {
            missingId = "btnContinue";
            CustomPrimaryButton btnContinue = (CustomPrimaryButton) view.findViewById(R.id.btn_continue);
            if (btnContinue == null) break missingView;
            missingId = "edtPassword";
            CustomEditText edtPassword = (CustomEditText) view.findViewById(R.id.edt_password);
            if (edtPassword == null) break missingView;
            missingId = "edtPhoneNumberOrEmail";
            CustomEditText edtPhoneNumberOrEmail = (CustomEditText) view.findViewById(R.id.edt_phone_number_or_email);
            if (edtPhoneNumberOrEmail == null) break missingView;
            missingId = "edtRePassword";
            CustomEditText edtRePassword = (CustomEditText) view.findViewById(R.id.edt_re_password);
            if (edtRePassword == null) break missingView;
            missingId = "edtUserName";
            CustomEditText edtUserName = (CustomEditText) view.findViewById(R.id.edt_user_name);
            if (edtUserName == null) break missingView;
            missingId = "imgFlagCountry";
            CircleImageView imgFlagCountry = (CircleImageView) view.findViewById(R.id.img_flag_country);
            if (imgFlagCountry == null) break missingView;
            // img_icon, ll_bottom, the notification view and some of the valid-message views are
            // looked up without a check, so those binding fields may be null.
            AppCompatImageView imgIcon = (AppCompatImageView) view.findViewById(R.id.img_icon);
            missingId = "imgShowPwd";
            View imgShowPwd = view.findViewById(R.id.img_show_pwd);
            if (imgShowPwd == null) break missingView;
            missingId = "imgShowRePwd";
            ImageView imgShowRePwd = (ImageView) view.findViewById(R.id.img_show_re_pwd);
            if (imgShowRePwd == null) break missingView;
            missingId = "ivBack";
            ImageView ivBack = (ImageView) view.findViewById(R.id.iv_back);
            if (ivBack == null) break missingView;
            missingId = "ivClearEdtPhoneNumber";
            ImageView ivClearEdtPhoneNumber = (ImageView) view.findViewById(R.id.iv_clear_edt_phone_number);
            if (ivClearEdtPhoneNumber == null) break missingView;
            missingId = "ivClearEdtUserName";
            ImageView ivClearEdtUserName = (ImageView) view.findViewById(R.id.iv_clear_edt_user_name);
            if (ivClearEdtUserName == null) break missingView;
            missingId = "ivVerify";
            ImageView ivVerify = (ImageView) view.findViewById(R.id.iv_verify);
            if (ivVerify == null) break missingView;
            LinearLayout llBottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
            missingId = "llPickCountry";
            LinearLayout llPickCountry = (LinearLayout) view.findViewById(R.id.ll_pick_country);
            if (llPickCountry == null) break missingView;
            missingId = "llTitleRegister";
            LinearLayout llTitleRegister = (LinearLayout) view.findViewById(R.id.ll_title_register);
            if (llTitleRegister == null) break missingView;
            missingId = "lnErrorPassWord";
            LinearLayout lnErrorPassWord = (LinearLayout) view.findViewById(R.id.ln_error_pass_word);
            if (lnErrorPassWord == null) break missingView;
            missingId = "lnErrorUserName";
            LinearLayout lnErrorUserName = (LinearLayout) view.findViewById(R.id.ln_error_user_name);
            if (lnErrorUserName == null) break missingView;
            missingId = "lnSelectAuthMethod";
            LinearLayout lnSelectAuthMethod = (LinearLayout) view.findViewById(R.id.ln_select_auth_method);
            if (lnSelectAuthMethod == null) break missingView;
            missingId = "rlHeader";
            RelativeLayout rlHeader = (RelativeLayout) view.findViewById(R.id.rl_header);
            if (rlHeader == null) break missingView;
            missingId = "rlParentView";
            RelativeLayout rlParentView = (RelativeLayout) view.findViewById(R.id.rl_parent_view);
            if (rlParentView == null) break missingView;
            missingId = "rlRoot";
            RelativeLayout rlRoot = (RelativeLayout) view.findViewById(R.id.rl_root);
            if (rlRoot == null) break missingView;
            missingId = "tvAcceptTerm";
            CustomTextView tvAcceptTerm = (CustomTextView) view.findViewById(R.id.tv_accept_term);
            if (tvAcceptTerm == null) break missingView;
            missingId = "tvAuthMethod";
            CustomTextView tvAuthMethod = (CustomTextView) view.findViewById(R.id.tv_auth_method);
            if (tvAuthMethod == null) break missingView;
            missingId = "tvCommonRule";
            AppCompatTextView tvCommonRule = (AppCompatTextView) view.findViewById(R.id.tv_common_rule);
            if (tvCommonRule == null) break missingView;
            missingId = "tvCountry";
            CustomTextView tvCountry = (CustomTextView) view.findViewById(R.id.tv_country);
            if (tvCountry == null) break missingView;
            missingId = "tvFirstRule";
            RuleView tvFirstRule = (RuleView) view.findViewById(R.id.tv_first_rule);
            if (tvFirstRule == null) break missingView;
            CustomTextView tvNotificationWithInput = (CustomTextView) view.findViewById(R.id.tv_notification_with_input);
            missingId = "tvSecondRule";
            RuleView tvSecondRule = (RuleView) view.findViewById(R.id.tv_second_rule);
            if (tvSecondRule == null) break missingView;
            missingId = "tvThirdRule";
            RuleView tvThirdRule = (RuleView) view.findViewById(R.id.tv_third_rule);
            if (tvThirdRule == null) break missingView;
            missingId = "tvTitle";
            CustomTextView tvTitle = (CustomTextView) view.findViewById(R.id.tv_title);
            if (tvTitle == null) break missingView;
            CustomTextView tvValidNewMasterPassword = (CustomTextView) view.findViewById(R.id.tv_valid_new_master_password);
            missingId = "tvValidPhoneNumber";
            CustomTextView tvValidPhoneNumber = (CustomTextView) view.findViewById(R.id.tv_valid_phone_number);
            if (tvValidPhoneNumber == null) break missingView;
            CustomTextView tvValidReMasterPassword = (CustomTextView) view.findViewById(R.id.tv_valid_re_master_password);
            CustomTextView tvValidUserName = (CustomTextView) view.findViewById(R.id.tv_valid_user_name);

            // The root view is cast to RelativeLayout, so the layout's top element must be one.
            binding = new RegisterFormBinding((RelativeLayout) view, btnContinue, edtPassword,
                    edtPhoneNumberOrEmail, edtRePassword, edtUserName, imgFlagCountry, imgIcon,
                    imgShowPwd, imgShowRePwd, ivBack, ivClearEdtPhoneNumber, ivClearEdtUserName,
                    ivVerify, llBottom, llPickCountry, llTitleRegister,
                    lnErrorPassWord, lnErrorUserName, lnSelectAuthMethod, rlHeader,
                    rlParentView, rlRoot, tvAcceptTerm, tvAuthMethod, tvCommonRule,
                    tvCountry, tvFirstRule, tvNotificationWithInput, tvSecondRule, tvThirdRule,
                    tvTitle, tvValidNewMasterPassword, tvValidPhoneNumber, tvValidReMasterPassword, tvValidUserName);
            // The presenter is built from parts of the activity component: a scheduler from the
            // activity module, plus the local store and the API from the app component. Each part
            // is checked for null before use.
            BaseComponent graph = getActivityComponent();
            // Sets no-adjust soft input again at inflation; onResume later replaces it with the
            // device-dependent mode.
            requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            // With no component, the presenter is neither built nor attached here, but the bound
            // root is still returned.
            if (graph != null) {
                ActivityComponentImpl activityComponent = (ActivityComponentImpl) graph;
                SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(activityComponent.activityModule);
                LocalStore localStore = activityComponent.appComponent.localStore();
                Preconditions.checkNotNullFromComponent(localStore);
                MessengerApi messengerApi = activityComponent.appComponent.messengerApi();
                Preconditions.checkNotNullFromComponent(messengerApi);
                RegisterAccountPresenter<RegisterAccountView> registerPresenter =
                        new RegisterAccountPresenter<>(schedulerProvider, localStore, messengerApi);
                activityComponent.listFactoryProvider.get();
                Preconditions.checkNotNullFromProvides(registerPresenter);
                presenter = registerPresenter;
                // ButterKnife binding and attachView happen after presenter is assigned, so
                // attachView runs on the instance built just above.
                unbinder = ButterKnife.bind(this, binding.root);
                presenter.attachView(this);
            }
            return binding.root;
        }

        // Reached only through a break, for example "Missing required view with ID: edtPassword".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Hides the keyboard, detaches the presenter and stops the button's loading state before
     * binding is nulled, since those steps go through binding. Until the next onCreateView, any
     * method that reads binding gets null.
     */
    @Override
    public void onDestroyView() {
        hideKeyboard();
        presenter.detachView();
        binding.btnContinue.stopLoading();
        binding = null;
        super.onDestroyView();
    }

    /**
     * Link on the naming rule. updateDrawState runs whenever the span draws: it turns off the
     * underline and resets the whole rule text's color through binding, so it relies on the view
     * still existing.
     */
    public ClickableSpan userNameRuleSpan = new ClickableSpan() {
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);  // Loại bỏ gạch chân
            binding.tvCommonRule.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_naming_rule));
        }

        // Opens the rules page with ACTION_VIEW, leaving the choice of app to the system;
        // invalidate redraws the pressed text.
        @Override
        public void onClick(@NonNull View widget) {
            String url = "https://rules.example/user-name-rules/";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
            widget.invalidate();
        }
    };

    /**
     * Works like the naming rule span, but for the terms text, which is recolored with the item
     * text color.
     */
    public ClickableSpan privacyPolicySpan = new ClickableSpan() {
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);  // Loại bỏ gạch chân
            binding.tvAcceptTerm.setTextColor(ContextCompat.getColor(requireContext(), R.color.setting_item_text_color));
        }

        @Override
        public void onClick(@NonNull View widget) {
            String url = "https://privacy.example/privacy-policy";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
            widget.invalidate();
        }
    };

    /**
     * Switches the contact field to email. It clears the text, records the mode, sets the email
     * keyboard type and labels, and replaces the active watcher with UserNameTextWatcher.
     */
    public final void setupEmailInput() {
        binding.edtPhoneNumberOrEmail.getText().clear();
        previousInputMode = inputMode;
        binding.edtPhoneNumberOrEmail.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
        binding.tvAuthMethod.setText(getResources().getString(R.string.email));
        binding.edtPhoneNumberOrEmail.setHint(R.string.email);
        previousInput = "";
        binding.edtPhoneNumberOrEmail.removeTextChangedListener(inputWatcher);
        inputWatcher = new UserNameTextWatcher(this);
        binding.edtPhoneNumberOrEmail.addTextChangedListener(inputWatcher);
        // Gaining focus hides the error text. Losing focus with text checks the lowercased value
        // with DeviceUtils.isValidEmail and sets emailOrPhoneValid. An empty field leaves
        // emailOrPhoneValid as it was, and this branch does not refresh the button.
        binding.edtPhoneNumberOrEmail.setOnFocusChangeListener((v, hasFocus) -> {
            binding.ivClearEdtPhoneNumber.setVisibility(binding.edtPhoneNumberOrEmail.getText().length() > 0 && hasFocus ? View.VISIBLE : View.GONE);
            if (hasFocus) {
                binding.tvValidPhoneNumber.setVisibility(View.GONE);
            } else {
                if (binding.edtPhoneNumberOrEmail.length() > 0) {
                    String lowercaseEmail = binding.edtPhoneNumberOrEmail.getText().toString().toLowerCase(Locale.ROOT);
                    if (!DeviceUtils.isValidEmail(lowercaseEmail)) {
                        binding.tvValidPhoneNumber.setVisibility(View.VISIBLE);
                        binding.tvValidPhoneNumber.setText(R.string.valid_email);
                        binding.edtPhoneNumberOrEmail.setTextColor(ContextCompat.getColor(requireContext(), R.color.valid_input));
                        emailOrPhoneValid = false;
                    } else {
                        emailOrPhoneValid = true;
                    }
                }
            }
        });
    }

    /**
     * Mirrors setupEmailInput for phone numbers: numeric keyboard, phone labels and
     * UserNameValidationWatcher as the active watcher.
     */
    public final void setupPhoneInput() {
        binding.edtPhoneNumberOrEmail.getText().clear();
        previousInputMode = inputMode;
        binding.edtPhoneNumberOrEmail.setInputType(InputType.TYPE_CLASS_NUMBER);
        binding.tvAuthMethod.setText(getResources().getString(R.string.number_phone));
        binding.edtPhoneNumberOrEmail.setHint(R.string.number_phone);
        previousInput = "";
        binding.edtPhoneNumberOrEmail.removeTextChangedListener(inputWatcher);
        inputWatcher = new UserNameValidationWatcher(this);
        binding.edtPhoneNumberOrEmail.addTextChangedListener(inputWatcher);
        binding.edtPhoneNumberOrEmail.setOnFocusChangeListener((v, hasFocus) -> {
            binding.ivClearEdtPhoneNumber.setVisibility(binding.edtPhoneNumberOrEmail.getText().length() > 0 && hasFocus ? View.VISIBLE : View.GONE);
            if (hasFocus) {
                binding.tvValidPhoneNumber.setVisibility(View.GONE);
            } else {
                if (binding.edtPhoneNumberOrEmail.length() > 0) {
                    // The typed number is formatted with the current country's dial code and then
                    // checked against that same code, so changing country changes what counts as
                    // valid.
                    String dialCode = country.dialCode;
                    if (!DeviceUtils.isValidPhoneNumber(dialCode, DeviceUtils.formatPhoneNumber(dialCode, binding.edtPhoneNumberOrEmail.getText().toString()))) {

                        binding.tvValidPhoneNumber.setVisibility(View.VISIBLE);
                        binding.tvValidPhoneNumber.setText(R.string.valid_phone);
                        binding.edtPhoneNumberOrEmail.setTextColor(ContextCompat.getColor(requireContext(), R.color.valid_input));
                        emailOrPhoneValid = false;
                    } else {
                        emailOrPhoneValid = true;
                    }
                }
                // Unlike the email check, the button is refreshed on every focus loss here; its
                // enabled state still depends only on the three form flags, not on
                // emailOrPhoneValid.
                updateSubmitButton();
            }
        });
    }

    /**
     * Shows the dial code in brackets with a plus sign, so dialCode "1" gives "(+1)", next to the
     * matching flag.
     */
    public final void showCountryCode() {
        binding.tvCountry.setText(String.format("(+%s)", country.dialCode));
        binding.imgFlagCountry.setImageResource(country.getFlagResId());
    }

    /**
     * Sets userNameValid from three rules and marks each rule row VALID or NORMAL; an empty name
     * shows all rows NORMAL and is invalid. For example, "ab_c" passes all three, "_abc" fails the
     * separator rule, "a b" fails the whitespace rule and "ab" fails the length rule.
     */
    public final void validateUserName() {
        if (binding.edtUserName.getText().toString().isEmpty()) {
            userNameValid = false;
            binding.tvFirstRule.setRuleData(new RuleView.RuleData(getString(R.string.first_input_account_name_rule), RuleView.RuleState.NORMAL));
            binding.tvSecondRule.setRuleData(new RuleView.RuleData(getString(R.string.second_input_account_name_rule), RuleView.RuleState.NORMAL));
            binding.tvThirdRule.setRuleData(new RuleView.RuleData(getString(R.string.third_input_account_name_rule), RuleView.RuleState.NORMAL));
        } else {
            // Length counts UTF-16 chars of the raw text, whitespace included, and must be 3 to 16
            // inclusive.
            boolean firstRule = binding.edtUserName.getText().length() >= 3 && binding.edtUserName.getText().length() <= 16;
            if (firstRule) {
                binding.tvFirstRule.setRuleData(new RuleView.RuleData(getString(R.string.first_input_account_name_rule), RuleView.RuleState.VALID));
            } else {
                binding.tvFirstRule.setRuleData(new RuleView.RuleData(getString(R.string.first_input_account_name_rule), RuleView.RuleState.NORMAL));
            }

            String username = binding.edtUserName.getText().toString();
            boolean secondRule = false;
            // Whitespace is stripped first, so this rule judges only the other characters and
            // leaves whitespace to the third rule; a name made only of spaces gives an empty
            // cleanStr and passes here.
            String cleanStr = binding.edtUserName.getText().toString().replaceAll("\\s+", "");
            // Any character outside ASCII letters, digits, '_' and '.' fails the rule before the
            // separator scan runs.
            Pattern p = Pattern.compile("[^a-zA-Z0-9_.]");
            if (!p.matcher(cleanStr).find()) {
                // Dấu '_' hoặc '.' không được đứng đầu, đứng cuối hoặc đứng liền nhau.
                boolean misplacedSeparator = false;
                for (int i = 0; i < cleanStr.length(); i++) {
                    // At i == 0 a separator is caught by the first operand, and otherwise the
                    // second operand stops at its first isSeparator call, so charAt(i - 1) is
                    // never read with -1. "a..b" fails at i = 2, where two dots sit side by side,
                    // and a lone "_" fails as an edge.
                    boolean atEdge = i == 0 || i == cleanStr.length() - 1;
                    if ((atEdge && isSeparator(cleanStr.charAt(i)))
                            || (isSeparator(cleanStr.charAt(i)) && isSeparator(cleanStr.charAt(i - 1)))) {
                        misplacedSeparator = true;
                        break;
                    }
                }
                secondRule = !misplacedSeparator;
            }
            if (secondRule) {
                binding.tvSecondRule.setRuleData(new RuleView.RuleData(getString(R.string.second_input_account_name_rule), RuleView.RuleState.VALID));
            } else {
                binding.tvSecondRule.setRuleData(new RuleView.RuleData(getString(R.string.second_input_account_name_rule), RuleView.RuleState.NORMAL));
            }

            boolean thirdRule = true;
            for (int i = 0; i < username.length(); i++) {
                if (Character.isWhitespace(username.charAt(i))) {
                    thirdRule = false;
                    break;
                }
            }
            if (thirdRule) {
                binding.tvThirdRule.setRuleData(new RuleView.RuleData(getString(R.string.third_input_account_name_rule), RuleView.RuleState.VALID));
            } else {
                binding.tvThirdRule.setRuleData(new RuleView.RuleData(getString(R.string.third_input_account_name_rule), RuleView.RuleState.NORMAL));
            }
            userNameValid = firstRule && secondRule && thirdRule;
        }
    }

    /**
     * Shows an ErrorDialog with the given string resource; when isFinish is true, cancelling the
     * dialog finishes the hosting activity.
     */
    @Override
    public void showError(int string, boolean isFinish){
        new ErrorDialog(getContext(), getString(string), isFinish){
            @Override
            public void onCancel() {
                if(isFinish) requireActivity().finish();
            }
        }.dialog.show();
    }

    /**
     * The boxed Character is unboxed for the comparison, so a null argument would throw; the shown
     * callers pass charAt results.
     */
    public final boolean isSeparator(Character c) {
        return c == '_' || c == '.';
    }

    /**
     * Sets the mode before comparing, and setupEmailInput then copies it into previousInputMode.
     * Starting in phone mode (0, 0), the first email choice gives 1 != 0 and rebuilds the field;
     * choosing email again skips the rebuild and keeps the typed text.
     */
    @Override
    public void onEmailSelected() {
        inputMode = 1;
        binding.edtPhoneNumberOrEmail.requestFocus();
        if (inputMode != previousInputMode) {
            setupEmailInput();
        }
    }

    /**
     * Only changes visibility; the rows' text and state come from the validate methods.
     */
    public final void showRules() {
        binding.tvFirstRule.setVisibility(View.VISIBLE);
        binding.tvSecondRule.setVisibility(View.VISIBLE);
        binding.tvThirdRule.setVisibility(View.VISIBLE);
    }

    /**
     * Sets no-adjust soft input, registers the fragment as its own auth method listener, and reads
     * the alias name from the "alias_name" argument. Bundle.getString returns null when that key
     * is missing, which replaces the empty default.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        authMethodListener = this;
        if (getArguments() != null) {
            aliasName = getArguments().getString("alias_name");
        }

    }

    /**
     * Uses the invalid color only for non-empty text that failed, so an empty field always gets
     * the valid color. getContext() returns null once the fragment is detached, and a null Boolean
     * would fail on unboxing.
     */
    public final void setInputColor(EditText text, Boolean condition) {
        text.setTextColor(!(text.getText().toString().isEmpty()) && !condition ?
                getContext().getColor(R.color.invalid_input_register) :
                getContext().getColor(R.color.valid_input_register)
        );
    }

    /**
     * Runs after onCreate and onCreateView, so its soft input mode replaces the no-adjust mode set
     * there while the screen is shown. Tablets and phones get different modes, and tablets also
     * get the white_half navigation bar color.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(DeviceUtils.isTablet(requireContext())){
            requireActivity().getWindow().setNavigationBarColor(ContextCompat.getColor(requireContext(), R.color.white_half));
        }
        requireActivity().getWindow().setSoftInputMode((DeviceUtils.isTablet(requireContext()) ? 48 : 16));
    }

    /**
     * Clears the three shared rows so each validate method starts from a blank state; the same
     * rows serve the user name, the password and the confirmation.
     */
    public final void resetRules() {
        binding.tvFirstRule.reset();
        binding.tvSecondRule.reset();
        binding.tvThirdRule.reset();
    }

    /**
     * The password is valid when it has at least 8 characters and passes both rules in
     * Preconditions; a 7-character password fails the first rule whatever the other two return.
     */
    public final void validatePassword() {
        resetRules();
        String password = binding.edtPassword.getText().toString();
        if (password.isEmpty()) {
            passwordValid = false;
            binding.tvFirstRule.setRuleData(new RuleView.RuleData(getString(R.string.first_input_password_rule), RuleView.RuleState.NORMAL));
            binding.tvSecondRule.setRuleData(new RuleView.RuleData(getString(R.string.second_input_password_rule), RuleView.RuleState.NORMAL));
            binding.tvThirdRule.setRuleData(new RuleView.RuleData(getString(R.string.third_input_password_rule), RuleView.RuleState.NORMAL));

        } else {
            // Counts UTF-16 chars; no upper bound is checked here.
            boolean firstRule = binding.edtPassword.getText().length() >= 8;
            if (firstRule) {
                binding.tvFirstRule.setRuleData(new RuleView.RuleData(getString(R.string.first_input_password_rule), RuleView.RuleState.VALID));
            } else {
                binding.tvFirstRule.setRuleData(new RuleView.RuleData(getString(R.string.first_input_password_rule), RuleView.RuleState.NORMAL));
            }

            boolean secondRule = Preconditions.meetsSecondPasswordRule(password);
            if (secondRule) {
                binding.tvSecondRule.setRuleData(new RuleView.RuleData(getString(R.string.second_input_password_rule), RuleView.RuleState.VALID));
            } else {
                binding.tvSecondRule.setRuleData(new RuleView.RuleData(getString(R.string.second_input_password_rule), RuleView.RuleState.NORMAL));
            }

            boolean thirdRule = Preconditions.meetsThirdPasswordRule(password);
            if (thirdRule) {
                binding.tvThirdRule.setRuleData(new RuleView.RuleData(getString(R.string.third_input_password_rule), RuleView.RuleState.VALID));
            } else {
                binding.tvThirdRule.setRuleData(new RuleView.RuleData(getString(R.string.third_input_password_rule), RuleView.RuleState.NORMAL));
            }

            passwordValid = firstRule && secondRule && thirdRule;
        }
    }

    /**
     * Uses only the first rule row. A match sets rePasswordValid and shows that row without new
     * data, while a mismatch shows the INVALID mismatch message. Empty input makes the
     * confirmation invalid and sets no new rule data. The comparison is exact, with no trimming.
     */
    public final void validateRePassword() {
        resetRules();
        String confirmPassword = binding.edtRePassword.getText().toString();
        if (confirmPassword.isEmpty()) {
            rePasswordValid = false;
        } else {
            if (binding.edtPassword.getText().toString().equals(confirmPassword)) {
                rePasswordValid = true;
                binding.tvFirstRule.setVisibility(View.VISIBLE);
            } else {
                binding.tvFirstRule.setVisibility(View.VISIBLE);
                rePasswordValid = false;
                binding.tvFirstRule.setRuleData(new RuleView.RuleData(getString(R.string.invalid_input_repass), RuleView.RuleState.INVALID));
            }
        }
    }

    /**
     * While the confirmation has focus and all three fields pass, the first rule row is hidden
     * with INVISIBLE, which keeps its space in the layout. The button's enabled state then mirrors
     * the three flags.
     */
    public final void updateSubmitButton() {
        if (binding.edtRePassword.isFocused()) {
            if (userNameValid && passwordValid && rePasswordValid) {
                binding.tvFirstRule.setVisibility(View.INVISIBLE);
            }
        }
        binding.btnContinue.setEnableButton(userNameValid && passwordValid && rePasswordValid);
    }

    /**
     * Mirrors onEmailSelected for phone mode (0), rebuilding the field only when the mode actually
     * changes.
     */
    @Override
    public void onPhoneSelected() {
        inputMode = 0;
        binding.edtPhoneNumberOrEmail.requestFocus();
        if (inputMode != previousInputMode) {
            setupPhoneInput();
        }
    }

    /**
     * After a successful register, passes the raw user name, password and alias name to the
     * hosting activity's showMessage; unlike the values sent to the register call, these are not
     * trimmed or lowercased.
     */
    @Override
    public void onRegisterSuccess() {
        ((ProgressView)mBaseActivity).showMessage(binding.edtUserName.getText().toString(),binding.edtPassword.getText().toString(), aliasName);
    }

    /**
     * Static entry that runs validateRePassword on the given fragment, for code that holds only a
     * fragment reference.
     */
    public static void revalidateRePassword(RegisterAccountFragment fragment) {
        fragment.validateRePassword();
    }
}

/*
 * Drives the alias step of registration. Every edit re-checks two rules on the typed text: a
 * trimmed length of 2 to 40, and none of the characters < > $ /. Those rules update the rule views
 * and enable or disable the submit button. An input filter drops any insertion that contains a
 * forbidden code point. Submit sends the host's tokenInfo and the trimmed alias to
 * presenter.checkAlias, and onAliasSaved hands the text to the host's showTitle to advance.
 * onCreateView inflates the layout, checks the required views, builds PasswordRulesBinding and
 * creates and attaches the presenter from the activity component.
 */
package com.galdarel.messenger.ui.loginOrRegister.register.inputAliasName;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.RuleView;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.dialog.ErrorDialog;
import com.galdarel.messenger.ui.loginOrRegister.register.RegisterActivity;

import app.ui.binding.PasswordRulesBinding;
import app.core.shared.common.Checks;
import app.database.LocalStore;
import app.di.component.ActivityComponentImpl;
import app.di.component.BaseComponent;
import app.di.module.ProvideDataStoreFactory;
import app.network.api.MessengerApi;
import app.login.progress.ProgressView;
import app.register.alias.AliasContract;
import app.register.alias.AliasPresenter;
import app.register.alias.AliasView;
import app.ui.util.SettingsStore;
import app.scheduler.SchedulerProvider;

import javax.inject.Inject;

public class InputAliasNameFragment extends BaseFragment implements AliasView {

    @Inject
    public AliasContract<AliasView> presenter;
    /**
     * Null after onDestroyView, so the listeners and spans that read it must not fire after that.
     */
    public PasswordRulesBinding binding;

    /**
     * Result of the length rule; combined with specialCharsValid to enable submit.
     */
    public boolean nameValid = false;
    /**
     * Result of the forbidden-character rule from the most recent updateRuleStatus call.
     */
    public boolean specialCharsValid = false;

    public String ruleLinkText = "";
    /**
     * Copied from the host RegisterActivity in setupViews and sent with every alias check.
     */
    public String tokenInfo = "";

    public ClickableSpan rulesLinkSpan = new ClickableSpan() {
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            binding.titleText.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_naming_rule));
        }

        @Override
        public void onClick(@NonNull View widget) {
            // Opens the naming-rules page in whatever app handles ACTION_VIEW for the URI.
            Uri uri = Uri.parse("https://naming-rules.example/");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            widget.invalidate();
        }
    };

    /**
     * Checks the given text and also the field's current text. The caller passes the field text,
     * and setupViews passes "" to show the initial state. Because the length uses trim, "  ab  "
     * passes (length 2), " a " fails (length 1), and 41 characters fail.
     */
    public final void updateRuleStatus(String text) {
        String inputTxt = binding.input.getText().toString();
        if (text.isEmpty()) {
            nameValid = false;
            binding.firstRule.setRuleData(new RuleView.RuleData(getString(R.string.first_input_alias_rule), RuleView.RuleState.NORMAL));
        } else {
            if (text.trim().length() >= 2
                && text.trim().length() <= 40
                && !inputTxt.trim().isEmpty()) {
                nameValid = true;
                binding.firstRule
                    .setRuleData(new RuleView.RuleData(getString(R.string.first_input_alias_rule), RuleView.RuleState.VALID));
            } else {
                nameValid = false;
                binding.firstRule
                    .setRuleData(new RuleView.RuleData(getString(R.string.first_input_alias_rule), RuleView.RuleState.NORMAL));
            }
        }

        // The listed characters are appended after the second rule's text. They are bold and use
        // the valid colour only when the rule passes, otherwise the special-character colour.
        SpannableString spannable = new SpannableString(" <>$/");
        String specialCharText = binding.input.getText().toString();
        if (text.isEmpty()) {
            specialCharsValid = false;
            binding.secondRule.setRuleData(
                new RuleView.RuleData(
                    getString(R.string.second_input_alias_rule),
                    RuleView.RuleState.NORMAL));
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 0,
                spannable.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(
                new ForegroundColorSpan(requireContext().getColor(R.color.color_special_character)), 0,
                spannable.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else {
            // Only these four characters are rejected, so "a/b" fails while "a-b" passes;
            // whitespace-only input also fails.
            if (!text.contains("<")
                && !text.contains(">")
                && !text.contains("$")
                && !text.contains("/")
                && !specialCharText.trim().isEmpty()) {

                specialCharsValid = true;
                binding.secondRule.setRuleData(new RuleView.RuleData(getString(R.string.second_input_alias_rule),
                    RuleView.RuleState.VALID));
                spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, spannable.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(
                    new ForegroundColorSpan(requireContext().getColor(R.color.valid_text_color_register_rule)),
                    0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                specialCharsValid = false;
                binding.secondRule.setRuleData(new RuleView.RuleData(getString(R.string.second_input_alias_rule),
                    RuleView.RuleState.NORMAL));
                spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, spannable.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(
                    new ForegroundColorSpan(requireContext().getColor(R.color.color_special_character)),
                    0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Appended after setRuleData, so the character list always follows the rule text in the
        // same branch's colour.
        binding.secondRule.append(spannable);

        // Submit is enabled only when both rules pass and the trimmed field is not empty.
        String inputText = binding.input.getText().toString().trim();
        binding.submitButton
            .setEnableButton(nameValid && specialCharsValid && !inputText.isEmpty());

    }

    @Override
    public void setupViews(View rootView) {
        // ruleLinkText must occur inside the third rule string. Otherwise indexOf yields -1 and
        // setSpan rejects the range.
        ruleLinkText = getString(R.string.signet_rule);
        binding.titleText
            .setTextColor(requireContext().getColor(R.color.color_naming_rule));
        String fullLinkStr = getResources().getString(R.string.third_input_alias_rule);
        SpannableString spanLink = new SpannableString(fullLinkStr);
        // Only the ruleLinkText substring is clickable, while the colour and semibold spans run
        // from its start to the end of the string. With a 30-character string and a 6-character
        // link at index 20, the link covers 20–26 and the styling covers 20–30.
        spanLink.setSpan(rulesLinkSpan, fullLinkStr.indexOf(ruleLinkText),
            fullLinkStr.indexOf(ruleLinkText) + ruleLinkText.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanLink.setSpan(new ForegroundColorSpan(
            ContextCompat.getColor(requireContext(), R.color.setting_text_green)),
            fullLinkStr.indexOf(ruleLinkText),
            fullLinkStr.length(), 0);
        spanLink.setSpan(
            new StyleSpan(
                ResourcesCompat.getFont(requireContext(), R.font.app_font_semibold).getStyle()),
            fullLinkStr.indexOf(ruleLinkText),
            fullLinkStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without a link movement method, the ClickableSpan would never receive taps.
        binding.titleText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.titleText.setText(spanLink, TextView.BufferType.SPANNABLE);

       bindViews(rootView);
        // Starts both rules in the NORMAL state and disables submit.
        updateRuleStatus("");
        // Overrides the state just set: the button is enabled whenever the field already holds
        // text, until the next edit recomputes it.
        binding.submitButton.setEnableButton(!TextUtils.isEmpty(binding.input.getText()));
        // Assumes the host activity is RegisterActivity.
        tokenInfo=((RegisterActivity)baseActivity).tokenInfo;
        binding.input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon shows only while the field is focused and holds text.
                binding.iconView
                    .setVisibility(
                        editable.length() > 0 && binding.input.hasFocus() ? View.VISIBLE : View.GONE);
                updateRuleStatus(binding.input.getText().toString());
            }
        });

        // Reject any input that contains a forbidden code point
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                if (SettingsStore.forbiddenCodePoints
                    .contains(Character.codePointAt(source, i))) {
                    return "";
                }
            }
            return null;
        };
        // Replaces the field's filter array with this single filter.
        binding.input.setFilters(new InputFilter[]{filter});
        // The alias is trimmed before the check, so surrounding spaces are never sent.
        binding.submitButton.setOnButtonClickListener(v -> presenter.checkAlias(tokenInfo, binding.input.getText().toString().trim()));
        if(SettingsStore.isTablet(requireContext())) {
            // On tablets, empty click listeners make these layouts clickable, so taps on them are
            // consumed.
            binding.rulesLayout.setOnClickListener(v -> {
            });
            binding.rowLayout.setOnClickListener(v -> {

            });
        }
        binding.iconView.setOnClickListener(v -> {
            // Clearing triggers afterTextChanged, which hides the icon and resets both rules.
            binding.input.getText().clear();
        });
    }


    @Override
    public void showError(int resourceId, boolean finishActivityWhenClick) {
        new ErrorDialog(getContext(), getString(resourceId), finishActivityWhenClick) {
            @Override
            public void onCancel() {
                if (finishActivityWhenClick) {
                    requireActivity().finish();
                }
            }
        }.dialog.show();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_input_aliasname, container, false);
        String missingId;
        AppCompatTextView commonRule = result.findViewById(R.id.common_rule);
        if (commonRule != null) {
            CustomEditText edtAliasName = result.findViewById(R.id.edt_alias_name);
            if (edtAliasName != null) {
                AppCompatImageView imgClearAliasName = result.findViewById(R.id.img_clear_alias_name);
                if (imgClearAliasName != null) {
                    AppCompatImageView ivBack = result.findViewById(R.id.iv_back);
                    RelativeLayout rlContent = result.findViewById(R.id.rl_content);
                    if (rlContent != null) {
                        CustomPrimaryButton rlContinue = result.findViewById(R.id.rl_continue);
                        if (rlContinue != null) {
                            RelativeLayout rlHeader = result.findViewById(R.id.rl_header);
                            RelativeLayout rlRoot = result.findViewById(R.id.rl_root);
                            if (rlRoot != null) {
                                RuleView tvFirstRule = result.findViewById(R.id.tv_first_rule);
                                if (tvFirstRule != null) {
                                    RuleView tvSecondRule = result.findViewById(R.id.tv_second_rule);
                                    if (tvSecondRule != null) {
                                        CustomTextView tvTitle = result.findViewById(R.id.tv_title);
                                        binding = new PasswordRulesBinding((RelativeLayout) result,
                                            commonRule, edtAliasName, imgClearAliasName, ivBack, rlContent,
                                            rlContinue, rlHeader, rlRoot, tvFirstRule, tvSecondRule,
                                            tvTitle);

                                        BaseComponent component = getActivityComponent();
                                        // With no activity component, the presenter is neither
                                        // built nor attached.
                                        if (component != null) {
                                            // Build the presenter from the activity component's dependencies
                                            ActivityComponentImpl activityComponent = (ActivityComponentImpl) component;
                                            SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(activityComponent.activityModule);
                                            LocalStore localStore = activityComponent.appComponent.localStore();
                                            Checks.requireComponentResult(localStore);
                                            MessengerApi messengerApi = activityComponent.appComponent.messengerApi();
                                            Checks.requireComponentResult(messengerApi);
                                            AliasPresenter<AliasView> aliasPresenter = new AliasPresenter<>(schedulerProvider, localStore, messengerApi);
                                            Checks.requireProvided(aliasPresenter);
                                            presenter = aliasPresenter;
                                            // Binds against binding.root, which is created just
                                            // above, before the view is attached to this fragment.
                                            unbinder = ButterKnife.bind(this, binding.root);
                                            // Attached only after the binding exists, since the
                                            // view callbacks read binding.
                                            presenter.attachView(this);
                                        }
                                        return binding.root;
                                    }
                                    missingId = "tvSecondRule";
                                } else {
                                    missingId = "tvFirstRule";
                                }
                            } else {
                                missingId = "rlRoot";
                            }
                        } else {
                            missingId = "rlContinue";
                        }
                    } else {
                        missingId = "rlContent";
                    }
                } else {
                    missingId = "imgClearAliasName";
                }
            } else {
                missingId = "edtAliasName";
            }
        } else {
            missingId = "commonRule";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public void onAliasSaved() {
        ((ProgressView) baseActivity).showTitle(binding.input.getText().toString());

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void onDestroyView() {
        // The presenter is detached before binding is nulled, so no callback can reach a cleared
        // binding through it.
        hideKeyboard();
        presenter.detachView();
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On tablets the navigation bar uses the half-white colour.
        if(SettingsStore.isTablet(requireContext())) {
            requireActivity().getWindow()
                    .setNavigationBarColor(ContextCompat.getColor(requireContext(), R.color.white_half));
        }
        if(SettingsStore.isTablet(requireContext())) {
            // Tablets keep the layout fixed when the keyboard opens, while phones resize it so the
            // content stays above the keyboard.
            requireActivity().getWindow()
                    .setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }else {
            requireActivity().getWindow()
                    .setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }
}

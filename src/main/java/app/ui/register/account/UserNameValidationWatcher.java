package app.ui.register.account;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.loginOrRegister.register.registerAccount.RegisterAccountFragment;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

/**
 * Like UserNameTextWatcher, but submit also requires unusedFlagOne, unusedFlagTwo and unusedFlagThree on
 * the fragment.
 */
public class UserNameValidationWatcher implements TextWatcher {
    public final RegisterAccountFragment fragment;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.binding.termsText.setVisibility(GONE);
        fragment.binding.emailInput.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.setting_item_text_color));
    }

    @Override
    public void afterTextChanged(Editable s) {
        String inputText = s.toString();

        // Prevent infinite loop — only remove spaces when actually needed
        if (!inputText.equals(fragment.previousInput)) {
            if (inputText.contains(" ")) {
                inputText = inputText.replace(" ", "");
                // Set before setText, so the nested call sees a match and does not strip again.
                fragment.previousInput = inputText;

                // For example, "ab c" is rewritten to "abc" and the caret is moved to 3.
                fragment.binding.emailInput.setText(inputText);
                fragment.binding.emailInput.setSelection(inputText.length());
                return; // Exit early to avoid redundant validation run
            }
        }

        // Show / hide the icon
        fragment.binding.iconThree.setVisibility(
            s.length() > 0 && fragment.binding.emailInput.hasFocus() ? VISIBLE : GONE
        );

        // Submit is enabled only when all three flags are set and every field has content
        if (fragment.unusedFlagOne && fragment.unusedFlagTwo && fragment.unusedFlagThree) {

            boolean isEnable = fragment.binding.emailInput.length() > 0 &&
                fragment.binding.passwordInput.length() > 0 &&
                fragment.binding.nameInput.length() > 0 &&
                fragment.binding.phoneInput.length() > 0;

            fragment.binding.submitButton.setEnableButton(isEnable);
        }else
        {
            // If any flag is unset, submit stays disabled even when every field has content.
            fragment.binding.submitButton.setEnableButton(false);
        }

    }

    public UserNameValidationWatcher(RegisterAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
}

/*
 * Watches emailInput, the field this code treats as the user name. Each edit hides termsText and
 * resets the text colour, and spaces are stripped by rewriting the text. The submit button is
 * enabled once all four inputs have content, judged by length alone.
 */
package app.ui.register.account;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.loginOrRegister.register.registerAccount.RegisterAccountFragment;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

public class UserNameTextWatcher implements TextWatcher {
    public final RegisterAccountFragment fragment;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.binding.termsText.setVisibility(GONE);
        fragment.binding.emailInput.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.setting_item_text_color));
    }

    @Override
    public void afterTextChanged(Editable s) {
        String inputText = s.toString();

        // remove the space if user input space
        if (!inputText.equals(fragment.previousInput)) {
            if (inputText.contains(" ")) {
                inputText = inputText.replace(" ", "");
                fragment.previousInput = inputText;
                // setText re-enters this watcher, and the new text equals previousInput, so that
                // pass skips stripping and runs the icon and button updates. For "a b", the first
                // pass writes "ab" and returns; the second shows the icon and sets the button.
                fragment.binding.emailInput.setText(inputText);
                // Moves the cursor to the end of the rewritten text.
                fragment.binding.emailInput.setSelection(inputText.length());
                return;
            }
        }

        // iconThree shows only for non-empty, focused input.
        fragment.binding.iconThree.setVisibility(s.length() > 0 && fragment.binding.emailInput.hasFocus() ? VISIBLE : GONE);

        // ✅ Enable submit button only when enough content entered
        fragment.binding.submitButton.setEnableButton(
            fragment.binding.emailInput.length() > 0 &&
                fragment.binding.passwordInput.length() > 0 &&
                fragment.binding.nameInput.length() > 0 &&
                fragment.binding.phoneInput.length() > 0
        );
    }

    public UserNameTextWatcher(RegisterAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
}

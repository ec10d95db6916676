/*
 * Text watcher for the fragment's input field that strips spaces as they appear and keeps the
 * separator and the submit button in step with the text. Every change resets the text color to the
 * settings item color before the after-change logic runs.
 */
package app.register.verification;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.loginOrRegister.register.inputVerificationType.InputVerificationTypeFragment;

public class SpaceStrippingWatcher implements TextWatcher {
    public final InputVerificationTypeFragment fragment;
    public SpaceStrippingWatcher(InputVerificationTypeFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.binding.inputField.setTextColor(ContextCompat.getColor(
                fragment.requireContext(),
                R.color.setting_item_text_color)
        );
    }

    @Override
    public void afterTextChanged(Editable s) {
        String input = s.toString();
        // Example: typing "12 34" stores "1234" and writes it back, with the cursor at 4. The
        // nested afterTextChanged then sees "1234", which equals countryCode, so it updates the
        // separator and enables the button.
        if (!input.equals(fragment.countryCode)) {
            if (input.contains(" ")) {
                fragment.countryCode = input.replace(" ", "");
                fragment.binding.inputField.setText(fragment.countryCode);
                fragment.binding.inputField.setSelection(fragment.countryCode.length());
                return;
            }
        }
        // Focus is read only at the moment of a text change, and the separator needs both
        // non-empty text and focus.
        fragment.binding.separator.setVisibility(
                !s.toString().isEmpty()
                        && fragment.binding.inputField.hasFocus() ?
                        View.VISIBLE : View.GONE);
        fragment.binding.submitButton
                .setEnableButton(fragment.binding.inputField.length() > 0);
    }
}

/*
 * Text watcher for the fragment's input field. It keeps the field's text in the fragment's
 * countryCode field and drives the separator and the submit button. Each edit resets the text
 * color. New text that contains a space is stored and written back with the cursor at its end;
 * otherwise the separator shows only for non-empty focused input, and the button is enabled for
 * any text.
 */
package app.register.verification;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.loginOrRegister.register.inputVerificationType.InputVerificationTypeFragment;

public class SpacePreservingWatcher implements TextWatcher {
    public final InputVerificationTypeFragment fragment;

    public SpacePreservingWatcher(InputVerificationTypeFragment fragment) {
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
        // Writing the text back fires this watcher again. The new text then equals countryCode and
        // skips the branch, which ends the loop, and that nested call updates the separator and
        // the button.
        String input = s.toString();
        if (!input.equals(fragment.countryCode)) {
            if (input.contains(" ")) {
                fragment.countryCode = input;
                fragment.binding.inputField.setText(fragment.countryCode);
                fragment.binding.inputField.setSelection(fragment.countryCode.length());
                return;
            }
        }
        fragment.binding.separator.setVisibility(
                !s.toString().isEmpty()
                        && fragment.binding.inputField.hasFocus() ?
                        View.VISIBLE : View.GONE);
        fragment.binding.submitButton
                .setEnableButton(fragment.binding.inputField.length() > 0);
    }
}

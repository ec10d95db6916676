/*
 * Watches edits to firstInput, which this code treats as the confirmation of the new password held
 * in secondInput. Each change restores the standard text colour and resets the rules. It then sets
 * the two icons by text and focus, records in fragment.confirmMatches whether the two fields are
 * equal, and recomputes whether the submit button is enabled.
 */
package app.security.masterpass;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.securityAndPrivate.changeMasterPass.ChangeMasterPwdFragment;

public class MasterPassConfirmTextWatcher implements TextWatcher {

    public final ChangeMasterPwdFragment fragment;

    public MasterPassConfirmTextWatcher(ChangeMasterPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Restores the standard item text colour on every keystroke.
        fragment.binding.firstInput.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.setting_item_text_color));
    }

    @Override
    public void afterTextChanged(Editable s) {
        ChangeMasterPwdFragment.resetRules(fragment);
        fragment.binding.iconSecond.setVisibility(s.length() > 0 && fragment.binding.firstInput.hasFocus() ? View.VISIBLE : View.GONE);
        fragment.binding.iconFifth.setVisibility(fragment.binding.firstInput.getText().length() > 0 && fragment.binding.firstInput.hasFocus() ? View.VISIBLE : View.GONE);

        String newPasswordInput = fragment.binding.secondInput.getText().toString();
        String confirmNewPasswordInput = fragment.binding.firstInput.getText().toString();

        // An empty new password never counts as a match, even if the confirmation is also empty;
        // for example, "" against "" leaves confirmMatches false.
        if (!newPasswordInput.isEmpty()) {
            if (newPasswordInput.equals(confirmNewPasswordInput)) {
                fragment.confirmMatches = true;
                // ruleLength is hidden on a match and when the new password is empty; a mismatch
                // leaves its visibility as it was.
                fragment.binding.ruleLength.setVisibility(View.INVISIBLE);
            } else {
                fragment.confirmMatches = false;
            }
        } else {
            fragment.binding.ruleLength.setVisibility(View.INVISIBLE);
            fragment.confirmMatches = false;

        }

        // Submit is enabled only when thirdInput and firstInput both hold text and
        // fragment.newPasswordValid is true.
        fragment.binding.submitButton.setEnableButton(fragment.binding.thirdInput.length() > 0 && fragment.newPasswordValid && fragment.binding.firstInput.length() > 0);

    }
}

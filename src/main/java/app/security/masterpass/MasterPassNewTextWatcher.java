/*
 * Watches edits to secondInput. Each keystroke restores the standard text colour. After each
 * change it re-runs the fragment's validation, sets iconThird and iconSixth by text and focus, and
 * recomputes whether submit is enabled.
 */
package app.security.masterpass;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.securityAndPrivate.changeMasterPass.ChangeMasterPwdFragment;

public class MasterPassNewTextWatcher implements TextWatcher {
    public final ChangeMasterPwdFragment fragment;

    public MasterPassNewTextWatcher(ChangeMasterPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.binding.secondInput.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.setting_item_text_color));
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Validation runs first; the submit check at the end reads fragment.newPasswordValid.
        ChangeMasterPwdFragment.validateInput(fragment);
        fragment.binding.iconThird.setVisibility(s.length() > 0 && fragment.binding.secondInput.hasFocus() ? View.VISIBLE : View.GONE);
        fragment.binding.iconSixth.setVisibility(fragment.binding.secondInput.getText().length() > 0 && fragment.binding.secondInput.hasFocus() ? View.VISIBLE : View.GONE);

        // Same enable rule as the other watchers: thirdInput and firstInput non-empty and
        // newPasswordValid true; for example, an empty firstInput keeps submit disabled.
        fragment.binding.submitButton.setEnableButton(fragment.binding.thirdInput.length() > 0 && fragment.newPasswordValid && fragment.binding.firstInput.length() > 0);
    }
}

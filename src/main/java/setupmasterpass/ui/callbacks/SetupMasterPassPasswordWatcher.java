/*
 * Handles edits to the new-password field of SetupMasterPasswordFragment. After each edit it runs
 * the fragment's validatePassword before reading passwordValid for the button check, then toggles
 * the clear and show icons.
 */
package setupmasterpass.ui.callbacks;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.securityAndPrivate.lorreRa.SetupMasterPasswordFragment;

public class SetupMasterPassPasswordWatcher implements TextWatcher {
    public final SetupMasterPasswordFragment fragment;

    public SetupMasterPassPasswordWatcher(SetupMasterPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every change resets the field to the normal text colour.
        fragment.binding.newPasswordInput.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.setting_item_text_color));
    }

    @Override
    public void afterTextChanged(Editable s) {
        SetupMasterPasswordFragment.validatePassword(fragment);

        // The icons are visible only while the field has text and focus. Both checks read the same
        // text, once through s and once through getText().
        if (s.length() > 0 && fragment.binding.newPasswordInput.hasFocus()) {
            fragment.binding.clearNewIcon.setVisibility(View.VISIBLE);
        } else {
            fragment.binding.clearNewIcon.setVisibility(View.GONE);
        }

        if (fragment.binding.newPasswordInput.getText().length() > 0 && fragment.binding.newPasswordInput.hasFocus()) {
            fragment.binding.showNewIcon.setVisibility(View.VISIBLE);
        } else {
            fragment.binding.showNewIcon.setVisibility(View.GONE);
        }

        // Unlike the confirmation watcher, this does not refresh the rules or recompute
        // passwordsMatch. The button needs passwordValid and a non-empty confirmation field.
        if (fragment.passwordValid && !fragment.binding.confirmPasswordInput.getText().toString().isEmpty()) {
            fragment.binding.updatePasswordButton.setEnableButton(true);
        } else fragment.binding.updatePasswordButton.setEnableButton(false);


    }
}

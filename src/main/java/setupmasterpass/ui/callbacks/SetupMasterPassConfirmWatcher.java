/*
 * Handles edits to the confirmation field of SetupMasterPasswordFragment and writes the results
 * into the fragment's binding and public flags. After each edit it reruns the fragment's rule
 * refresh, toggles the clear and show icons, recomputes passwordsMatch and sets the update
 * button's state.
 */
package setupmasterpass.ui.callbacks;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.securityAndPrivate.lorreRa.SetupMasterPasswordFragment;

public class SetupMasterPassConfirmWatcher implements TextWatcher {
    public final SetupMasterPasswordFragment fragment;

    public SetupMasterPassConfirmWatcher(SetupMasterPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Restores the normal text colour on every change.
        fragment.binding.confirmPasswordInput.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.setting_item_text_color));
    }

    @Override
    public void afterTextChanged(Editable s) {
        SetupMasterPasswordFragment.refreshRules(fragment);

        // The icons show only while the field has text and focus.
        if (s.length() > 0 && fragment.binding.confirmPasswordInput.hasFocus()) {
            fragment.binding.clearConfirmIcon.setVisibility(View.VISIBLE);
        } else {
            fragment.binding.clearConfirmIcon.setVisibility(View.GONE);
        }

        if (fragment.binding.confirmPasswordInput.getText().length() > 0 && fragment.binding.confirmPasswordInput.hasFocus()) {
            fragment.binding.showConfirmIcon.setVisibility(View.VISIBLE);
        } else {
            fragment.binding.showConfirmIcon.setVisibility(View.GONE);
        }

        String new_password = fragment.binding.newPasswordInput.getText().toString();
        String repeat_password = fragment.binding.confirmPasswordInput.getText().toString();
        // An empty new password never counts as a match. firstRule is hidden in that case and on a
        // match, and left unchanged on a mismatch.
        if (!new_password.isEmpty()) {
            if (new_password.equals(repeat_password)) {
                fragment.passwordsMatch = true;
                fragment.binding.firstRule.setVisibility(View.INVISIBLE);
            } else
                fragment.passwordsMatch = false;
        } else {
            fragment.binding.firstRule.setVisibility(View.INVISIBLE);
            fragment.passwordsMatch = false;
        }

        // The button needs passwordValid, which this watcher does not set, plus a non-empty
        // confirmation. passwordsMatch is not consulted.
        if (fragment.passwordValid && !fragment.binding.confirmPasswordInput.getText().toString().isEmpty()) {
            fragment.binding.updatePasswordButton.setEnableButton(true);
        } else fragment.binding.updatePasswordButton.setEnableButton(false);

    }
}

/*
 * Handles edits to the new-password field of TurnOffPassFragment. Each change restores the normal
 * text colour. After the edit, the clear and show icons follow the field's text and focus, and the
 * update button tracks whether both fields hold text.
 */
package turnoffpass.ui.callbacks;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.securityAndPrivate.selvoVel.TurnOffPassFragment;

public class TurnOffPassPasswordWatcher implements TextWatcher {
    public final TurnOffPassFragment fragment;

    public TurnOffPassPasswordWatcher(TurnOffPassFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.binding.newPasswordInput.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.setting_item_text_color));
    }

    @Override
    public void afterTextChanged(Editable s) {

        // Both icons need text and focus, so text set while the field is unfocused leaves them
        // hidden.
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

        // Neither hasValidRules nor the confirmation's check is read here. A value failing the
        // pattern still enables the button once both fields are non-empty.
        if (fragment.binding.newPasswordInput.length() > 0 && fragment.binding.confirmPasswordInput.length() > 0) {
            fragment.binding.updatePasswordButton.setEnableButton(true);
        } else fragment.binding.updatePasswordButton.setEnableButton(false);


    }
}

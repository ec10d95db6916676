/*
 * Handles edits to the confirmation field of TurnOffPassFragment. Each change resets the field's
 * text colour. After the edit, the clear and show icons follow the field's text and focus, and the
 * update button is enabled whenever both password fields hold text.
 */
package turnoffpass.ui.callbacks;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.securityAndPrivate.selvoVel.TurnOffPassFragment;

public class TurnOffPassConfirmWatcher implements TextWatcher {
    public final TurnOffPassFragment fragment;

    public TurnOffPassConfirmWatcher(TurnOffPassFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This undoes the colour that the focus listener applies to a value failing the pattern.
        fragment.binding.confirmPasswordInput.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.setting_item_text_color));

    }

    @Override
    public void afterTextChanged(Editable s) {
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

        // The button depends only on both fields being non-empty. It does not compare them or read
        // isPasswordMatched, so '1' and '2' enable it.
        if (fragment.binding.newPasswordInput.length() > 0 && fragment.binding.confirmPasswordInput.length() > 0) {
            fragment.binding.updatePasswordButton.setEnableButton(true);
        } else fragment.binding.updatePasswordButton.setEnableButton(false);

    }
}

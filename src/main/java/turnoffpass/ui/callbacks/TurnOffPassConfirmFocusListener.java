/*
 * Updates the confirmation field of TurnOffPassFragment when its focus changes. Gaining focus
 * while the field has text shows the clear and show icons. Losing focus hides them, checks the
 * text against the password pattern, stores the result in isPasswordMatched and recolours a
 * failing value.
 */
package turnoffpass.ui.callbacks;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.securityAndPrivate.selvoVel.TurnOffPassFragment;

public class TurnOffPassConfirmFocusListener implements View.OnFocusChangeListener {
    public final TurnOffPassFragment fragment;

    public TurnOffPassConfirmFocusListener(TurnOffPassFragment fragment) { this.fragment = fragment; }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (fragment.binding.confirmPasswordInput.getText().length() > 0 && b) {
            fragment.binding.clearConfirmIcon.setVisibility(View.VISIBLE);
        } else {
            fragment.binding.clearConfirmIcon.setVisibility(View.GONE);
        }

        if (fragment.binding.confirmPasswordInput.getText().length() > 0 && b) {
            fragment.binding.showConfirmIcon.setVisibility(View.VISIBLE);
        } else {
            fragment.binding.showConfirmIcon.setVisibility(View.GONE);
        }

        // validate the password rules once the field loses focus
        if (!b) {
            // The pattern needs at least eight characters from the listed set, including a
            // lowercase letter, an uppercase letter and a digit. An empty field skips the check
            // and counts as passing, so isPasswordMatched becomes true. For example, 'abc' fails
            // and sets it false.
            if (fragment.binding.confirmPasswordInput.length() > 0 && !fragment.binding.confirmPasswordInput.getText().toString()
                    .matches("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[0-9a-zA-Z!@#$%^&*()\\-_=+{}|?>.<,:;~`’]{8,}$")) {
                fragment.binding.confirmPasswordInput.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.valid_input));
                fragment.isPasswordMatched = false;
            } else fragment.isPasswordMatched = true;
        }
    }
}

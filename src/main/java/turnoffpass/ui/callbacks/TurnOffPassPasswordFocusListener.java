/*
 * Updates the new-password field of TurnOffPassFragment on a focus change. With focus and text it
 * shows the clear and show icons, and otherwise it hides them. On losing focus it checks the text
 * against the password pattern and stores the result in hasValidRules.
 */
package turnoffpass.ui.callbacks;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.securityAndPrivate.selvoVel.TurnOffPassFragment;

public class TurnOffPassPasswordFocusListener implements View.OnFocusChangeListener {
    public final TurnOffPassFragment fragment;

    public TurnOffPassPasswordFocusListener(TurnOffPassFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (fragment.binding.newPasswordInput.getText().length() > 0 && b) {
            fragment.binding.clearNewIcon.setVisibility(View.VISIBLE);
        } else {
            fragment.binding.clearNewIcon.setVisibility(View.GONE);
        }

        if (fragment.binding.newPasswordInput.getText().length() > 0 && b) {
            fragment.binding.showNewIcon.setVisibility(View.VISIBLE);
        } else {
            fragment.binding.showNewIcon.setVisibility(View.GONE);
        }
        // validate the password rules once the field loses focus
        if (!b) {
            // A value that fails the pattern, such as 'password1' with no uppercase letter, is
            // recoloured and sets hasValidRules false. An empty field counts as passing. Gaining
            // focus leaves hasValidRules unchanged.
            if (fragment.binding.newPasswordInput.length() > 0 && !fragment.binding.newPasswordInput.getText().toString()
                    .matches("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[0-9a-zA-Z!@#$%^&*()\\-_=+{}|?>.<,:;~`’]{8,}$")) {
                fragment.binding.newPasswordInput.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.valid_input));
                fragment.hasValidRules = false;
            } else fragment.hasValidRules = true;
        }
    }
}

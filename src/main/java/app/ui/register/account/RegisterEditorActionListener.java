/*
 * Handles the keyboard action key for the registration form. A Done action revalidates the
 * confirmation, refreshes the submit button, colours phoneInput by the result and hides the
 * keyboard.
 */
package app.ui.register.account;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.galdarel.messenger.ui.loginOrRegister.register.registerAccount.RegisterAccountFragment;

public class RegisterEditorActionListener implements OnEditorActionListener {
    public final RegisterAccountFragment fragment;

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Masking keeps only the action bits, so extra flags combined into actionId do not stop a
        // match.
        switch (actionId & EditorInfo.IME_MASK_ACTION) {
            case EditorInfo.IME_ACTION_UNSPECIFIED:
                // Returning false leaves an unspecified action to default handling. Done and every
                // other action are consumed by returning true.
                return false;
            case EditorInfo.IME_ACTION_DONE:
                RegisterAccountFragment.revalidateRePassword(fragment);
                fragment.updateSubmitButton();
                fragment.setInputColor(fragment.binding.phoneInput, fragment.rePasswordValid);
                fragment.hideKeyboard();
                break;
        }
        return true;
    }

    public RegisterEditorActionListener(RegisterAccountFragment fragment) {
        this.fragment = fragment;
    }
}

/*
 * Focus listener tied to one fragment. Whenever the watched field loses focus, it calls the
 * fragment class's static showEmailErrorFor helper for that fragment; gaining focus does nothing.
 */
package app.register.verification;

import android.view.View;

import com.galdarel.messenger.ui.loginOrRegister.register.inputVerificationType.InputVerificationTypeFragment;

public class CodeFocusListener implements View.OnFocusChangeListener {

    public final InputVerificationTypeFragment fragment;

    public CodeFocusListener(InputVerificationTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(!hasFocus)
            InputVerificationTypeFragment.showEmailErrorFor(fragment);
    }
}

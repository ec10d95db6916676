/*
 * Focus listener that resets and then re-runs the fragment's rule checks. It then shows thirdIcon
 * and sixthIcon only when secondEdit has text and the view has focus.
 */
package app.ui.password.update;

import android.view.View;

import com.galdarel.messenger.ui.securityAndPrivate.changePassword.UpdatePasswordFragment;

public class NewPassFocusListener implements View.OnFocusChangeListener {

    public final UpdatePasswordFragment fragment;

    public NewPassFocusListener(UpdatePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // resetRules runs before validateNewPassword, so the validation is applied last.
        UpdatePasswordFragment.resetRules(fragment);
        UpdatePasswordFragment.validateNewPassword(fragment);
        fragment.binding.thirdIcon.setVisibility(fragment.binding.secondEdit.getText().length() > 0 && hasFocus ? View.VISIBLE : View.GONE);
        fragment.binding.sixthIcon.setVisibility((fragment.binding.secondEdit.getText().length() > 0 && hasFocus)? View.VISIBLE : View.GONE);
    }
}

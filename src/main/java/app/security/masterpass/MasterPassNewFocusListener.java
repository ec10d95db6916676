/*
 * Focus listener for secondInput. On each focus change it resets the fragment's rules and then
 * re-runs its input validation. It shows iconThird and iconSixth only while secondInput has focus
 * and holds text.
 */
package app.security.masterpass;

import android.view.View;

import com.galdarel.messenger.ui.securityAndPrivate.changeMasterPass.ChangeMasterPwdFragment;

public class MasterPassNewFocusListener implements View.OnFocusChangeListener {
    public final ChangeMasterPwdFragment fragment;

    public MasterPassNewFocusListener(ChangeMasterPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        ChangeMasterPwdFragment.resetRules(fragment);
        ChangeMasterPwdFragment.validateInput(fragment);
        fragment.binding.iconThird.setVisibility(fragment.binding.secondInput.getText().length() > 0 && hasFocus ? View.VISIBLE : View.GONE);
        fragment.binding.iconSixth.setVisibility(fragment.binding.secondInput.getText().length() > 0 && hasFocus ? View.VISIBLE : View.GONE);

    }
}

/*
 * Focus listener for the fragment's firstInput field. On every focus change it resets the
 * fragment's rules. It then shows iconSecond and iconFifth only while firstInput has focus and
 * holds text, and hides them otherwise.
 */
package app.security.masterpass;

import android.view.View;

import com.galdarel.messenger.ui.securityAndPrivate.changeMasterPass.ChangeMasterPwdFragment;

public class MasterPassConfirmFocusListener implements View.OnFocusChangeListener {
    public final ChangeMasterPwdFragment fragment;

    public MasterPassConfirmFocusListener(ChangeMasterPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        ChangeMasterPwdFragment.resetRules(fragment);
        fragment.binding.iconSecond.setVisibility(fragment.binding.firstInput.getText().length() > 0 && hasFocus ? View.VISIBLE : View.GONE);
        fragment.binding.iconFifth.setVisibility(fragment.binding.firstInput.getText().length() > 0 && hasFocus ? View.VISIBLE : View.GONE);
    }
}

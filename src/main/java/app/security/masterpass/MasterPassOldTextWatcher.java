/*
 * Watches edits to thirdInput. After each change it shows iconFourth and iconSeventh only while
 * thirdInput has focus and holds text. It also enables submit under the same rule the other
 * master-password watchers use.
 */
package app.security.masterpass;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.galdarel.messenger.ui.securityAndPrivate.changeMasterPass.ChangeMasterPwdFragment;

public class MasterPassOldTextWatcher implements TextWatcher {
    public final ChangeMasterPwdFragment fragment;

    public MasterPassOldTextWatcher(ChangeMasterPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.binding.iconFourth.setVisibility(s.length() > 0 && fragment.binding.thirdInput.hasFocus() ? View.VISIBLE : View.GONE);
        fragment.binding.iconSeventh.setVisibility(fragment.binding.thirdInput.getText().length() > 0 && fragment.binding.thirdInput.hasFocus() ? View.VISIBLE : View.GONE);

        // Enabled only if thirdInput and firstInput are non-empty and fragment.newPasswordValid is
        // true, so clearing thirdInput disables submit at once.
        if (fragment.binding.thirdInput.length() > 0 && fragment.newPasswordValid && fragment.binding.firstInput.length() > 0)
            fragment.binding.submitButton.setEnableButton(true);
        else
            fragment.binding.submitButton.setEnableButton(false);
    }
}

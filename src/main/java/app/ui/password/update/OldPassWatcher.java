/*
 * Text watcher tied to thirdEdit that refreshes fourthIcon and seventhIcon and recomputes whether
 * submit is enabled. Unlike the other two watchers, it neither recolours text nor runs any rule
 * check.
 */
package app.ui.password.update;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.galdarel.messenger.ui.securityAndPrivate.changePassword.UpdatePasswordFragment;

public class OldPassWatcher implements TextWatcher {

    public final UpdatePasswordFragment fragment;

    public OldPassWatcher(UpdatePasswordFragment fragment) {
        this.fragment = fragment;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    public void afterTextChanged(Editable s) {
        fragment.binding.fourthIcon.setVisibility(s.length() > 0 && fragment.binding.thirdEdit.hasFocus() ? View.VISIBLE : View.GONE);
        fragment.binding.seventhIcon.setVisibility((fragment.binding.thirdEdit.getText().length() > 0 && fragment.binding.thirdEdit.hasFocus()) ? View.VISIBLE : View.GONE);
        // rulesValid is read as the other listeners last left it, so typing here alone cannot make
        // it true; while it is false, submit stays disabled.
        if (fragment.binding.thirdEdit.length() > 0 && fragment.rulesValid && fragment.binding.firstEdit.length() > 0) {
            fragment.binding.submitButton.setEnableButton(true);
        } else {
            fragment.binding.submitButton.setEnableButton(false);
        }
    }

}

/*
 * Text watcher for the current-password field that, after every edit, toggles the submit button
 * and the clear and error icons on the given activity's binding.
 */
package app.ui.password.confirm;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.galdarel.messenger.ui.securityAndPrivate.inputCurrentPass.InputCurrentPassActivity;

public class InputCurrentPassWatcher implements TextWatcher {

    public final InputCurrentPassActivity activity;

    public InputCurrentPassWatcher(InputCurrentPassActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    public void afterTextChanged(Editable s) {
        // At least two characters are needed: one character leaves the button disabled, and two
        // enable it.
        activity.binding.submitButton.setEnableButton(s.length() > 1);
        // Both icons show only while there is text and passwordEdit has focus.
        activity.binding.clearIcon.setVisibility((s.length() > 0 && activity.binding.passwordEdit.hasFocus()) ? View.VISIBLE : View.GONE);
        activity.binding.errorIcon.setVisibility((s.length() > 0 && activity.binding.passwordEdit.hasFocus()) ? View.VISIBLE : View.GONE);
    }

}

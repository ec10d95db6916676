/*
 * Watches edits tied to firstEdit, which the code compares with secondEdit as the
 * confirm-new-password field. After each edit it resets the rules and refreshes two icons. It also
 * records in the fragment's confirmMatches whether the two fields agree, then recomputes whether
 * submit is enabled.
 */
package app.ui.password.update;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.securityAndPrivate.changePassword.UpdatePasswordFragment;

public class ConfirmPassWatcher implements TextWatcher {

    public final UpdatePasswordFragment fragment;

    public ConfirmPassWatcher(UpdatePasswordFragment fragment) {
        this.fragment = fragment;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each keystroke puts firstEdit back to setting_item_text_color, replacing any other
        // colour set on it.
        fragment.binding.firstEdit.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.setting_item_text_color));
    }

    public void afterTextChanged(Editable s) {
        UpdatePasswordFragment.resetRules(fragment);
        fragment.binding.secondIcon.setVisibility(s.length() > 0 && fragment.binding.firstEdit.hasFocus() ? View.VISIBLE : View.GONE);
        fragment.binding.fifthIcon.setVisibility((fragment.binding.firstEdit.getText().length() > 0 && fragment.binding.firstEdit.hasFocus())? View.VISIBLE : View.GONE);

        String password1, password2;
        password1 = fragment.binding.secondEdit.getText().toString();
        password2 = fragment.binding.firstEdit.getText().toString();//Confirm new password
        // confirmMatches is true only when secondEdit is non-empty and equal to firstEdit. "abc"
        // and "abc" give true and hide firstRule. "abc" and "ab" give false and leave firstRule as
        // it was. An empty secondEdit gives false and hides firstRule.
        if (!password1.isEmpty()) {
            if (password1.equals(password2)) {
                fragment.confirmMatches = true;
                fragment.binding.firstRule.setVisibility(View.INVISIBLE);
            } else {
                fragment.confirmMatches = false;
            }
        } else {
            fragment.binding.firstRule.setVisibility(View.INVISIBLE);
            fragment.confirmMatches = false;
        }

        // Submit needs thirdEdit and firstEdit to be non-empty and rulesValid to be set.
        // NewPassWatcher and OldPassWatcher run the same test, so an edit in any of the three
        // fields can enable or disable it.
        if (fragment.binding.thirdEdit.length() > 0 && fragment.rulesValid && fragment.binding.firstEdit.length() > 0) {
            fragment.binding.submitButton.setEnableButton(true);
        } else {
            fragment.binding.submitButton.setEnableButton(false);
        }
    }

}

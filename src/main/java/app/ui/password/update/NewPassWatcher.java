/*
 * Text watcher tied to secondEdit. It restores that field's text colour, refreshes thirdIcon and
 * sixthIcon, re-validates the new password and recomputes whether submit is enabled.
 */
package app.ui.password.update;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.securityAndPrivate.changePassword.UpdatePasswordFragment;

public class NewPassWatcher implements TextWatcher {

    public final UpdatePasswordFragment fragment;

    public NewPassWatcher(UpdatePasswordFragment fragment) {
        this.fragment = fragment;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.binding.secondEdit.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.setting_item_text_color));
    }

    public void afterTextChanged(Editable s) {
        fragment.binding.thirdIcon.setVisibility(s.length() > 0 && fragment.binding.secondEdit.hasFocus() ? View.VISIBLE : View.GONE);
        fragment.binding.sixthIcon.setVisibility((fragment.binding.secondEdit.getText().length() > 0 && fragment.binding.secondEdit.hasFocus())? View.VISIBLE : View.GONE);
        // This runs before the submit check, so the rulesValid read on the next line sees whatever
        // this validation leaves in it.
        UpdatePasswordFragment.validateNewPassword(fragment);
        // Example: thirdEdit "a", firstEdit "b" and rulesValid true enable submit; an empty field
        // or a false rulesValid disables it.
        if (fragment.binding.thirdEdit.length() > 0 && fragment.rulesValid && fragment.binding.firstEdit.length() > 0) {
            fragment.binding.submitButton.setEnableButton(true);
        } else {
            fragment.binding.submitButton.setEnableButton(false);
        }
    }

}

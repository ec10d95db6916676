/*
 * Keeps the password dialog's reveal and clear icons in step with its input, so both appear only
 * while the field holds text.
 */
package app.chat.base;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public class PasswordTextWatcher implements TextWatcher {

    public final PasswordDialog owner;

    public PasswordTextWatcher(PasswordDialog owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // After clearTextIcon sets the text to "" the length is 0, so both icons hide; typing one
        // character shows them again.
        if (s.length()>0){
            owner.showTextIcon.setVisibility(View.VISIBLE);
            owner.clearTextIcon.setVisibility(View.VISIBLE);
        }else {
            owner.showTextIcon.setVisibility(View.GONE);
            owner.clearTextIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

/*
 * Focus listener for thirdEdit that shows fourthIcon and seventhIcon only when that field has text
 * and focus, then calls clearRules on the fragment.
 */
package app.ui.password.update;

import android.view.View;

import com.galdarel.messenger.ui.securityAndPrivate.changePassword.UpdatePasswordFragment;

public class OldPassFocusListener implements View.OnFocusChangeListener {

    public final UpdatePasswordFragment fragment;

    public OldPassFocusListener(UpdatePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        fragment.binding.fourthIcon.setVisibility(fragment.binding.thirdEdit.getText().length() > 0 && hasFocus ? View.VISIBLE : View.GONE);
        fragment.binding.seventhIcon.setVisibility((fragment.binding.thirdEdit.getText().length() > 0 && hasFocus)? View.VISIBLE : View.GONE);
        // clearRules runs both when focus is gained and when it is lost, after the icons are set.
        fragment.clearRules();
    }
}

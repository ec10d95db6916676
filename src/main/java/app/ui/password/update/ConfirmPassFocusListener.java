/*
 * Focus listener that calls resetRules on the fragment. It then shows secondIcon and fifthIcon
 * only when firstEdit holds text and the view has gained focus.
 */
package app.ui.password.update;

import android.view.View;

import com.galdarel.messenger.ui.securityAndPrivate.changePassword.UpdatePasswordFragment;

public class ConfirmPassFocusListener implements View.OnFocusChangeListener {

    public final UpdatePasswordFragment fragment;

    public ConfirmPassFocusListener(UpdatePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        UpdatePasswordFragment.resetRules(fragment);
        // The text is read from firstEdit rather than from v, while the focus flag comes from v.
        fragment.binding.secondIcon.setVisibility(fragment.binding.firstEdit.getText().length() > 0 && hasFocus ? View.VISIBLE : View.GONE);
        fragment.binding.fifthIcon.setVisibility((fragment.binding.firstEdit.getText().length() > 0 && hasFocus)? View.VISIBLE : View.GONE);
    }
}
